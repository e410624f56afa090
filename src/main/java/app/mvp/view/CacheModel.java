/*
 * Marker model contract adding no methods to the framework's IModel.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;

public interface CacheModel extends IModel {

}
