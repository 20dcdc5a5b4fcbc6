package com.mivorio.dev677622.app870502;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    
	@Override
    public final void a(com.bumptech.glide.f_2 builder) {
        builder.g = com.bumptech.glide.load.a_2.PREFER_ARGB_8888;
    }
}
