package network.api.client;

import com.google.api.models.ProxyHealth;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface HealthService {
    /**
     * bearer is the whole header value, "Bearer " and the token.
     */
    @POST("proxies/health")
    Call<ResponseBody> sendProxyHealth(@Header("Authorization") String bearer, @Header("api-key") String apiKey, @Body List<ProxyHealth> list);
}
