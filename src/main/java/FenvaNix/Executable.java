package FenvaNix;

/**
 * A compiled script element: emit runs it in a request.
 */
interface Executable {
  void emit(RequestExecutor request) throws FunctionException;
}
