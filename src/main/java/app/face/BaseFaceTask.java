/*
 * Empty abstract base for Runnable tasks in the face package; subclasses supply run.
 */
package app.face;

abstract class BaseFaceTask implements Runnable {
}
