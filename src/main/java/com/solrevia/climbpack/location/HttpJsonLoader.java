/*
 * Fetches a URL with GET on a new thread, parses the body with Gson into the requested class, and
 * posts the result or an error to the thread that created the loader, through its Handler. One
 * instance runs one request at a time: while loading is set, further load calls return without
 * starting anything and without calling back. The callers in this package create a fresh loader
 * for each request, so this guard only matters for repeated calls on the same instance.
 */
package com.solrevia.climbpack.location;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.locks.ReentrantLock;

public class HttpJsonLoader {
    private boolean loading=false;
    private final ReentrantLock lock=new ReentrantLock();
    private Handler handler=new Handler();

    /**
     * Both methods are run through the loader's Handler, never on the worker thread.
     */
    public interface JsonCallback<T>{
        void onSuccess(T data);
        void onError();
    }

    public <T>void load(final String url, final Class<T> tClass, final JsonCallback<T> callback){
        Log.i("ClimbPack","url:"+url);
        // A call made while a request is running is dropped, and its callback is never invoked.
        if(!loading){

            lock.lock();
            this.loading=true;
            lock.unlock();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    // A failed status, a failed connection and an unreadable body are all reported
                    // as an error.
                    Runnable reportError = new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    };
                    try {
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                        connection.setRequestMethod("GET");
                        Log.i("ClimbPack",url);
                        // Only status 200 counts as success; any other code, such as 204 or 304,
                        // is reported through onError.
                        if(connection.getResponseCode()==200){
                            InputStream input=connection.getInputStream();
                            ByteArrayOutputStream output=new ByteArrayOutputStream();

                            int length=0;
                            // Collects the whole body in memory in 1024-byte chunks and decodes it
                            // once at the end, so a multi-byte UTF-8 character split between two
                            // chunks is still decoded correctly.
                            byte[] buffer=new byte[1024];
                            while ((length=input.read(buffer))!=-1){
                                output.write(buffer,0,length);
                            }
                            input.close();

                            String content=output.toString("UTF-8");
                            Log.i("ClimbPack",content);
                            // Wrap top-level arrays so they can be parsed into a bean
                            if(content.startsWith("[")){
                                // Example: the body [1,2] becomes {"dataList":[1,2]}, so a class
                                // used for array responses needs a dataList field.
                                content="{\"dataList\":"+content+"}";
                            }
                            // Parsing runs on the worker thread; a malformed body throws
                            // JsonParseException, which the catch below turns into onError.
                            final T result= new Gson().fromJson(content,tClass);

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(result);
                                }
                            });
                        }else {
                            handler.post(reportError);
                        }
                        // Cleared once a status has been read, whether 200 or not, so the next
                        // load on this instance may start.
                        lock.lock();
                        loading=false;
                        lock.unlock();

                        Log.i("ClimbPack",connection.getResponseMessage());
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                        handler.post(reportError);
                    } finally {
                        // Releases the connection and its streams, also after a failed read.
                        if(connection!=null){
                            connection.disconnect();
                        }
                    }
                }
            }).start();
        }
    }
}
