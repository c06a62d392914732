/*
 * Wraps two calls of a remote map web service: translating a device fix into the service's
 * coordinates, and searching for place suggestions near such a coordinate. Each call builds its
 * URL, loads the JSON into a bean with its own HttpJsonLoader, and passes the bean to the caller's
 * callback on the loader's thread. On a failed load neither callback is invoked. Suggestion
 * locations are converted back with CoordConverter.toWgs84 before the caller receives them.
 */
package com.solrevia.climbpack.location;

import android.location.Location;

import com.solrevia.climbpack.Beans.GCJIncodeBean;
import com.solrevia.climbpack.Beans.SuggestionBean;
import com.solrevia.climbpack.util.TranslateUrlBuilder;
import com.solrevia.climbpack.util.SearchUrlBuilder;

public class PlaceApi  {
    public interface SuggestionCallback{
        void onSuggestions(SuggestionBean suggestions);
    }

    public interface GcjCallback{
        void onTranslated(GCJIncodeBean location);
    }



    public void translateToGcj(Location location, final GcjCallback callback){
        TranslateUrlBuilder urlBuilder=new TranslateUrlBuilder("https://apis.map.qq.com/ws/coord/v1/translate")
                .addType(1)
                .addLocations(location);
        HttpJsonLoader loader=new HttpJsonLoader();
        // A new loader for each call, so its busy guard never blocks any other request.
        loader.load(urlBuilder.toString(), GCJIncodeBean.class, new HttpJsonLoader.JsonCallback<GCJIncodeBean>() {
            @Override
            public void onSuccess(GCJIncodeBean data) {
                callback.onTranslated(data);
            }

            @Override
            public void onError() {

            }
        });
    }



    public void searchSuggestions(GCJIncodeBean gcjIncode,String keyword,
                                  final SuggestionCallback callback){
        SearchUrlBuilder urlBuilder=new SearchUrlBuilder("https://apis.map.qq.com/ws/place/v1/suggestion");
        urlBuilder.addLocation(gcjIncode);
        urlBuilder.addKeyword(keyword);

        HttpJsonLoader loader=new HttpJsonLoader();
        loader.load(urlBuilder.toString(), SuggestionBean.class, new HttpJsonLoader.JsonCallback<SuggestionBean>() {
            @Override
            public void onSuccess(SuggestionBean data) {
                // Each suggestion's location is replaced in place, so the caller receives the
                // converted coordinates in the same bean.
                for(SuggestionBean.DataBean bean:data.getData()){
                    bean.setLocation(CoordConverter.toWgs84(bean.getLocation().getLat(),bean.getLocation().getLng()));
                }
                callback.onSuggestions(data);
            }

            @Override
            public void onError() {

            }
        });
    }


}
