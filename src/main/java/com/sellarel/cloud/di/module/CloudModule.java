package com.sellarel.cloud.di.module;

/**
 * The application-wide module of the screen components: it holds nothing the screens inject yet, and the
 * components require it so that each is built from the running application.
 */
public class CloudModule {
}
