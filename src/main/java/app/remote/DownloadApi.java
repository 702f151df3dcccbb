package app.remote;

import ne0.f_2;
import ne0.i_2;
import ne0.k_2;
import ne0.t_2;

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
    @k_2({
            "Content-Type: image/png",
            "x-fsm-client: mobile-android"
    })
    @f_2("/file/download?fs=thumb")
    le0.d_2<ResponseBody> downloadThumbnail(
            @i_2("Authorization") String authToken,
            @i_2("x-fsm-org") String organization,
            @t_2("ID") String id
    );
}
