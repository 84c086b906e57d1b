// Stand-in for the maker's network library (renovace2): JSON requests over OkHttp and Gson whose
// results arrive on the main thread. The server answers {"code":200,"msg":...,"data":...}.
package com.quararen.renovace2

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

object Renovace {
    private val client = OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()
    private val gson = Gson()

    fun <T> get(url: String?, type: Type): Observable<T> = call(type) { Request.Builder().url(url ?: "").build() }

    fun <T> post(url: String, params: Map<String, Any?>, type: Type): Observable<T> = call(type) {
        val form = FormBody.Builder()
        params.forEach { (k, v) -> if (v != null) form.add(k, v.toString()) }
        Request.Builder().url(url).post(form.build()).build()
    }

    private fun <T> call(type: Type, request: () -> Request): Observable<T> = Observable.fromCallable<T> {
        client.newCall(request()).execute().use { response ->
            if (!response.isSuccessful) throw RenovaceException(response.code(), response.message())
            val body = JsonParser.parseString(response.body()!!.string()).asJsonObject
            val code = body.get("code")?.asInt ?: 200
            if (code != 200) throw RenovaceException(code, body.get("msg")?.asString)
            val data = body.get("data")?.takeUnless { it.isJsonNull } ?: JsonObject()
            gson.fromJson<T>(data, type)
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
