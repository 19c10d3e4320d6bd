/** App is created on first use, so that TestSupport.startServer() can register the host's media first. */
@LazyApplication(LazyApplication.LazyLoad.ON)
package com.pelrotro.wildtext;

import org.robolectric.annotation.experimental.LazyApplication;
