/*
 * Abstract worker base that declares nothing beyond what WorkerSupport provides.
 */
package app.io;

public abstract class BaseWorker extends WorkerSupport {

}
