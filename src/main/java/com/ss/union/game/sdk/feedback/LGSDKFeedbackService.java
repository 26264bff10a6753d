package com.ss.union.game.sdk.feedback;

/**
 * The feedback service, as LGAccountManager hands it out.
 */
public interface LGSDKFeedbackService {
}
