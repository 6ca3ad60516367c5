// Stand-in for lljjcoder citypicker's citywheel.CityConfig: the picker's settings (its title).
package com.lljjcoder.citywheel;

/**
 * Keeps only the title, of citypicker's many wheel options.
 */
public class CityConfig {
    private final String title;

    private CityConfig(Builder builder) {
        title = builder.title;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private String title = "选择地区";

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
