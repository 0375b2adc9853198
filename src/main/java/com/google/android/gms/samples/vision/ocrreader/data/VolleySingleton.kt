/*
 * Shares one Volley request queue across the app: getInstance returns a single instance that holds
 * the application context, and addToRequestQueue builds the queue on first use and reuses it
 * afterwards.
 */
package com.google.android.gms.samples.vision.ocrreader.data

import android.content.Context

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class VolleySingleton constructor(val context: Context) {

    companion object {
        @Volatile
        private var INSTANCE: VolleySingleton? = null

        fun getInstance(context: Context) =
                INSTANCE ?: synchronized(this) {
                    // The second null check inside the lock stops racing first calls from building
                    // two instances.
                    INSTANCE ?: VolleySingleton(context.applicationContext)
                            .also { INSTANCE = it }
                }
    }

    private fun getRequestQueue(): RequestQueue {
        return requestQueue ?: Volley.newRequestQueue(context.applicationContext)
                .also { requestQueue = it }
    }

    fun <T> addToRequestQueue(request: Request<T>) {
        getRequestQueue().add(request)
    }

    private var requestQueue: RequestQueue? = null

}
