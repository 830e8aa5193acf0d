// Stand-in for the ACCS channel of the Umeng push SDK (com.taobao.accs, not served).
package com.taobao.accs;

public class AccsClientConfig {
    public static final String DEFAULT_CONFIGTAG = "default";
    final String appKey;
    final String tag;
    final String appSecret;

    private AccsClientConfig(Builder builder) {
        appKey = builder.appKey;
        tag = builder.tag;
        appSecret = builder.appSecret;
    }

    public static class Builder {
        private String appKey;
        private String tag = DEFAULT_CONFIGTAG;
        private String appSecret;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public AccsClientConfig build() throws AccsException {
            if (appKey == null || appKey.isEmpty()) {
                throw new AccsException("appkey null");
            }
            return new AccsClientConfig(this);
        }
    }
}
