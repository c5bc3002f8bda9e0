/*
 * Retrofit interface for the app's HTTP calls: a raw-body post to addStudent/, multipart uploads
 * of one or three files parsed as UploadObject, a post to a caller-supplied URL returning a
 * String, and a raw-body post to /post/.
 */
package com.welvovio.tapdesk;

import com.welvovio.tapdesk.data.UploadObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface Service {

    @POST("addStudent/")
    Call<ResponseBody> addStudent(@Body RequestBody body);

    @Multipart
    Call<UploadObject> uploadSingleFile(@Part MultipartBody.Part file1,
                                  @Part("name") RequestBody name);

    @Multipart
    Call<UploadObject> uploadMultiFile(@Part MultipartBody.Part file1,
                                  @Part MultipartBody.Part file2,
                                  @Part MultipartBody.Part file3
    );

    @POST
    Call<String> getStringResponse(@Body RequestBody body, @Url String url);

    /**
     * The leading slash resolves this path from the host root, dropping any path in the base URL.
     */
    @POST("/post/")
    Call<ResponseBody> uploadMultiFile(
            @Body RequestBody file
    );
}
