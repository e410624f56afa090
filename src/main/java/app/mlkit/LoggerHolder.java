/*
 * Pairs a ModelSource with a b0_2 value obtained once, at construction, from j0_2.b with "common".
 */
package app.mlkit;

import com.google.android.gms.internal.mlkit_common.b0_2;
import com.google.android.gms.internal.mlkit_common.j0_2;

import app.mlmodel.ModelSource;

public final class LoggerHolder {
    private final ModelSource client;
    private final b0_2 logger;
    public LoggerHolder(ModelSource client) {
        logger = j0_2.b("common");
        this.client = client;
    }
}
