// Stand-in for the welfare (福利社) SDK's address table sdk.fls.config.FlsUrls, whose real hosts are not known here.
// All three addresses are on one welfare server: this machine by default, or the one setServer names
// (the backend replacement's FlsHandler, e.g. "http://127.0.0.1:" + port).
package sdk.fls.config;

public enum FlsUrls {
    FLS_CHECK_URL("/fls/checkPackage?"),
    FLS_URL("/fls/index.html?"),
    FLS_TEST_URL("/fls/test/index.html?");

    FlsUrls(String path) {
        this.path = path;
        this.url = "http://127.0.0.1" + path;
    }

    private final String path;
    public String url;

    public static void setServer(String base) {
        for (FlsUrls u : values()) {
            u.url = base + u.path;
        }
    }
}
