/*
 * Adds a final payload string to the base request; the builder holds it until build, which the
 * override makes return a PayloadRequest.
 */
package request;

public class PayloadRequest extends BaseRequest {

    /**
     * Null when the builder's setPayload was never called, and fixed once the request exists.
     */
    public final String payload;

    public PayloadRequest(Builder builder) {

        super(builder);
        this.payload = Builder.readPayload(builder);
    }

    public String getPayload() {
        return payload;
    }

    public static class Builder extends BaseRequest.BaseBuilder<Builder> {
        public String payload;

        public static String readPayload(Builder builder) {
            return builder.payload;
        }

        public Builder() {
            super();
        }

        @Override
        public PayloadRequest build() {
            return new PayloadRequest(this);
        }


        /**
         * Lets callers read the payload before build; it is null until setPayload is called.
         */
        public String getPayload() {
            return payload;
        }


        public Builder setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        /** The offline support flag, under the name some callers give it. */
        public Builder setFlag(Boolean flag) {
            return setOfflineSupport(flag);
        }

    }
}
