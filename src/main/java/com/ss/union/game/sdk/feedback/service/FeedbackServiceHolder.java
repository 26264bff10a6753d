/*
 * Hands out one shared feedback service, created eagerly as an empty anonymous implementation of
 * the interface.
 */
package com.ss.union.game.sdk.feedback.service;

import com.ss.union.game.sdk.feedback.LGSDKFeedbackService;

public class FeedbackServiceHolder {
    private static final LGSDKFeedbackService INSTANCE = new LGSDKFeedbackService() {
    };

    public static LGSDKFeedbackService getInstance() {
        return INSTANCE;
    }
}
