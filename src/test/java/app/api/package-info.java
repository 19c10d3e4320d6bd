/** App is created on first use, so that TestSupport.startServer() can register the host's media first. */
@LazyApplication(LazyApplication.LazyLoad.ON)
package app.api;

import org.robolectric.annotation.experimental.LazyApplication;
