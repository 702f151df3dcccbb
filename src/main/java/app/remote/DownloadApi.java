package app.remote;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

/**
 * API interface for downloading contacts related files.
 *
 */
public interface DownloadApi {

    /**
     * Downloads a resource thumbnail.
     *
     * @param authToken    Authorization header value
     * @param organization Organization identifier
     * @param id           Resource ID to download
     * @return API Call with raw response body containing file data
     */
    @Headers({
            "Content-Type: image/png",
            "x-fsm-client: mobile-android"
    })
    @GET("/file/download?fs=thumb")
    retrofit2.Call<ResponseBody> downloadThumbnail(
            @Header("Authorization") String authToken,
            @Header("x-fsm-org") String organization,
            @Query("ID") String id
    );

    /** A user's profile photo by the user's zuid: the thumbnail download above. */
    default retrofit2.Call<ResponseBody> downloadUserImage(String authToken, String organization, String zuid) {
        return downloadThumbnail(authToken, organization, zuid);
    }
}
