/*
 * Adds a nullable flag to the base request, with FlagBuilder passing itself as T so inherited
 * setters chain into setFlag and build returns a FlagRequest.
 */
package request;

public class FlagRequest extends BaseRequest {

    public Boolean flag;

    public FlagRequest(FlagBuilder builder) {
        super(builder);
        flag = FlagBuilder.readFlag(builder);
    }


    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
         this.flag = flag;
    }

    public static class FlagBuilder extends BaseRequest.BaseBuilder<FlagBuilder> {

        public Boolean flag;
        public static Boolean readFlag(FlagBuilder builder){
            return builder.flag;
        }

        public FlagBuilder(){
            super();
        }

        @Override
        public FlagRequest build() {
            return new FlagRequest(this);
        }

        /**
         * Writes this class's own flag field, unlike PayloadRequest.Builder.setFlag, which sets
         * offlineSupport.
         */
        public FlagBuilder setFlag(Boolean flag){
            this.flag = flag;
            return this;
        }

    }
}
