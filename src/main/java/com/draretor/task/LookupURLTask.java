/*
 * Resolves a context string to a LookupURLDTO in the background and hands it to the callback on
 * the UI thread. A context containing ":8080" is used as is, with no network lookup. Any other
 * context is appended to the lookup service address, resolved through DrareTorServer.lookupURL,
 * and recorded on the result as its servlet.
 */
package com.draretor.task;

import android.os.AsyncTask;

import com.draretor.driver.DrareTorServer;
import com.draretor.dto.extra.LookupURLDTO;

public class LookupURLTask extends AsyncTask<Void, Void, LookupURLDTO> {
    private static final String  BASE_URL_STRING = "https://tracking.example/support-utils/service/lookup/mobile?context=";

    private final Callback callback;
    private final String context;
    private Boolean shouldPassThrough = false;

    public LookupURLTask(String context, Callback callback){
        this.callback = callback;

        if (context != null && context.contains(":8080"))
            shouldPassThrough = true;

        this.context = context;
    }

    @Override
    protected LookupURLDTO doInBackground(Void... params) {
        if (shouldPassThrough){
            return new LookupURLDTO(context);
        }
        LookupURLDTO urlDTO =  DrareTorServer.lookupURL(BASE_URL_STRING + context);
        urlDTO.setServlet(context);
        return urlDTO;
    }

    @Override
    protected void onPostExecute(LookupURLDTO url){
        super.onPostExecute(url);
        // With no callback the result is dropped.
        if (callback != null) callback.doCallback(url);
    }

    abstract public static class Callback{

        public abstract void doCallback(LookupURLDTO url);
    }
}
