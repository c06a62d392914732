/*
 * Tests WeatherLoader, ReverseGeocoder and HttpJsonLoader against local HTTP servers. The first
 * two tests fetch once, stop the server, and show that a request for another place is then
 * answered from the cache. After later() ages the cached entry past its lifetime and starts a new
 * ApiServer, a fresh fetch returns the other place's data. The third test covers error reporting
 * and the wrapping of a top-level JSON array.
 */
package com.solrevia.climbpack.location;

import static org.junit.Assert.assertEquals;

import android.location.Location;
import android.content.Context;

import com.solrevia.climbpack.AppTestBase;
import com.solrevia.climbpack.Beans.LocationDecodeBean;
import com.solrevia.climbpack.Beans.WeatherCurrentBean;
import com.solrevia.climbpack.stub.ApiServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

public class LoaderTest extends AppTestBase {
    static final Location TAIAN = fix(36.2566, 117.1010, 0);

    /**
     * Callbacks write their answers into these slots. Each test clears a slot to null before a
     * call and then waits for it to be filled.
     */
    final Object[] answer = new Object[2];

    @Test
    public void weatherComesFromTheCacheForTwoHours() throws Exception {
        WeatherLoader loader = WeatherLoader.getInstance(app);
        WeatherLoader.WeatherCallback callback = weather -> answer[0] = weather.getMain().getTemp();
        loader.getWeather(fix(LAT, LNG, 0), callback);
        waitFor(() -> answer[0] != null);
        assertEquals(3.5f, answer[0]);

        // With the server stopped, only the cache can answer. The result is checked at once, with
        // no waiting, so the cached answer must be delivered synchronously.
        server.stop();
        answer[0] = null;
        loader.getWeather(TAIAN, callback);
        assertEquals(3.5f, answer[0]);

        // A fresh fetch serves the screen that asks for it, not the earlier ones.
        later(WeatherCurrentBean.class, Duration.ofHours(2).plusMinutes(1));
        answer[0] = null;
        loader.getWeather(TAIAN, weather -> answer[1] = weather.getMain().getTemp());
        waitFor(() -> answer[1] != null);
        assertEquals(6.2f, answer[1]);
        assertEquals(null, answer[0]);
    }

    @Test
    public void addressComesFromTheCacheForTenMinutes() throws Exception {
        ReverseGeocoder geocoder = ReverseGeocoder.getInstance(app);
        ReverseGeocoder.AddressCallback callback = address -> answer[0] = address.getResult().getAddress();
        geocoder.getAddress(fix(LAT, LNG, 0), callback);
        waitFor(() -> answer[0] != null);
        assertEquals("北京市海淀区买卖街40号", answer[0]);

        server.stop();
        answer[0] = null;
        geocoder.getAddress(TAIAN, callback);
        assertEquals("北京市海淀区买卖街40号", answer[0]);

        // Eleven minutes is one minute past the address lifetime, so the new server is asked
        // again.
        later(LocationDecodeBean.class, Duration.ofMinutes(11));
        answer[0] = null;
        geocoder.getAddress(TAIAN, callback);
        waitFor(() -> answer[0] != null);
        assertEquals("山东省泰安市泰山区红门路", answer[0]);
    }

    /**
     * Target type for the array test; the server's top-level array ends up in dataList.
     */
    static class Wrapped {
        List<Map<String, String>> dataList;
    }

    @Test
    public void wrapsATopLevelArrayAndReportsAFailedConnection() throws Exception {
        HttpServer arrays = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        arrays.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // /bad answers an object whose dataList is a string, which cannot become a list. Every
            // other path gets a two-element array.
            byte[] body = (path.equals("/bad") ? "{\"dataList\":\"a\"}" : "[{\"name\":\"a\"},{\"name\":\"b\"}]")
                    .getBytes(StandardCharsets.UTF_8);
            // /gone sends the same array with status 404, so the status alone makes it an error.
            exchange.sendResponseHeaders(path.equals("/gone") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        arrays.start();
        // Another status than 200, and a body that does not fit the class, are errors too.
        for (String path : new String[]{"/gone", "/bad"}) {
            answer[0] = null;
            new HttpJsonLoader().load("http://127.0.0.1:" + arrays.getAddress().getPort() + path, Wrapped.class, callback());
            waitFor(() -> answer[0] != null);
            assertEquals("error", answer[0]);
        }
        answer[0] = null;
        new HttpJsonLoader().load("http://127.0.0.1:" + arrays.getAddress().getPort() + "/",
                Wrapped.class, callback());
        waitFor(() -> answer[0] != null);
        arrays.stop(0);
        Wrapped wrapped = (Wrapped) answer[0];
        assertEquals(2, wrapped.dataList.size());
        assertEquals("b", wrapped.dataList.get(1).get("name"));

        // The server is now stopped, so the same request cannot connect and is reported through
        // onError.
        answer[0] = null;
        new HttpJsonLoader().load("http://127.0.0.1:" + arrays.getAddress().getPort() + "/", Wrapped.class, callback());
        waitFor(() -> answer[0] != null);
        assertEquals("error", answer[0]);
    }

    /**
     * Data from a success goes into slot 0 as it is; a failure writes the string "error" there.
     */
    private HttpJsonLoader.JsonCallback<Wrapped> callback() {
        return new HttpJsonLoader.JsonCallback<Wrapped>() {
            @Override
            public void onSuccess(Wrapped data) {
                answer[0] = data;
            }

            @Override
            public void onError() {
                answer[0] = "error";
            }
        };
    }

    /** Makes the cached bean that much older, with the server answering again. */
    private void later(Class<?> bean, Duration age) throws Exception {
        // Back-dates the bean's timestamp in the location_store preferences, under the class name
        // plus ".time", so the cached entry reads as that old.
        app.getSharedPreferences("location_store", Context.MODE_PRIVATE).edit()
                .putLong(bean.getName() + ".time", System.currentTimeMillis() - age.toMillis()).commit();
        // The earlier server was stopped, so a new one is started on a free port and the app is
        // pointed at it.
        server = new ApiServer(0);
        System.setProperty("climbpack.api", server.url());
    }
}
