// Stand-in for MVPArms (com.jess.arms): hands out the Retrofit services of the app.
package com.jess.arms.integration;

import androidx.annotation.NonNull;

public interface IRepositoryManager {

    /**
     * Returns the Retrofit service for the interface, created once and then reused.
     */
    @NonNull
    <T> T obtainRetrofitService(@NonNull Class<T> service);
}
