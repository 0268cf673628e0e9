package network;

import d.c.c.e_2;

import f.t;
import f.x;

import h.l;
import h.o;
import h.q;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Holds one shared instance, built lazily on first use from a fixed base URL.
 */
public class ApiClient {
    public static o retrofit;

    /**
     * Builds the instance only when the field is null. Later calls return the same object.
     */
    public static o getRetrofit() {
        if (retrofit == null) {
            l platform = l.a;
            List converterFactories = new ArrayList<>();
            ArrayList callAdapterFactories = new ArrayList<>();
            q.b("https://frames-api.example/", "baseUrl == null");
            t.a_2 urlBuilder = new t.a_2();
            t baseUrl = urlBuilder.d(null, "https://frames-api.example/") == t.a_2.a_3.SUCCESS ? urlBuilder.a() : null;
            if (baseUrl == null) {
                throw new IllegalArgumentException("Illegal URL: https://frames-api.example/");
            }
            q.b(baseUrl, "baseUrl == null");
            List<String> pathSegments = baseUrl.f_3;
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            e_2 gson = new e_2();
            h.r.a.a_2 converterFactory = new h.r.a.a_2(gson);
            q.b(converterFactory, "factory == null");
            converterFactories.add(converterFactory);
            x client = new x(new x.b_2());
            Executor callbackExecutor = platform.b();
            ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
            adapterFactories.add(platform.a(callbackExecutor));
            // Capacity is one more than the supplied factories because h.a_2 is always added
            // first, ahead of the one built from gson.
            ArrayList converters = new ArrayList<>(converterFactories.size() + 1);
            converters.add(new h.a_2());
            converters.addAll(converterFactories);
            // Both lists are wrapped unmodifiable, so no factory can be added after this point.
            retrofit = new o(client, baseUrl, Collections.unmodifiableList(converters),
                    Collections.unmodifiableList(adapterFactories), callbackExecutor, false);
        }
        return retrofit;
    }
}
