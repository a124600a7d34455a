/*
 * GET request parameters: a builder with no extra fields creates them, and the request-builder
 * class named here is GetRequestBuilder.
 */
package com.renbetec.baselib.network.params;

import com.renbetec.baselib.network.request.GetRequestBuilder;

public class GetParams extends AbstractParams implements IGetParams {
    private static final long serialVersionUID = -1220428192068000189L;

    public static class GetParamsBuilder extends ParamsBuilder<GetParamsBuilder, GetParams> {

        public GetParams build() {
            return new GetParams(this);
        }
    }

    public GetParams(GetParamsBuilder builder) {
        super(builder);
    }

    @Override
    public String getRequestBuilderClazz() {
        return GetRequestBuilder.class.getName();
    }

}
