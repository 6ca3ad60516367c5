/*
 * Lists fixed page addresses of a hash-routed web app, each paired with a test-environment
 * variant, and each address ends in '?' so query parameters can be appended directly.
 */
package app.download;

public enum UrlType {
    NLLM_URL("http://h5.portal.example/#/pages/home/index?"),
    NLLM_TEST_URL("http://test-h5.portal.example/#/pages/home/index?"),

    NLLM_SWDETAIL_URL("http://h5.portal.example/#/pages/home/detail?"),
    NLLM_SWDETAIL_TEST_URL("http://test-h5.portal.example/#/pages/home/detail?"),

    NLLMSWKZ_URL("http://h5.portal.example/#/pages/fastPlay/index?"),
    NLLMSWKZ_TEST_URL("http://test-h5.portal.example/#/pages/fastPlay/index?"),

    ;
    UrlType(String url) {
        this.url = url;
    }

    public String url;
}
