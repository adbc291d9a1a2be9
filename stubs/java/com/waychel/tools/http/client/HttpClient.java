/* Stand-in for the outside tools library's HTTP client type (the library can't be had). */
package com.waychel.tools.http.client;

public class HttpClient {

    public enum HttpMethod {
        GET, POST
    }
}
