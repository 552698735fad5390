/*
 * Declares the Retrofit call that posts a ProxiesRequest to the proxies endpoint and parses a
 * ProxiesResponse. The call carries the api-key header and the refresh query flag.
 */
package network.api.client;

import com.google.api.models.requests.ProxiesRequest;
import com.google.api.models.responses.ProxiesResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ProxyService {
    @POST("proxies")
    Call<ProxiesResponse> getProxies(@Header("api-key") String apiKey, @Query("refresh") boolean refresh, @Body ProxiesRequest request);
}
