package FenvaNix;

/**
 * A parameter spec: two numbers and a flag given by setup, and its kind.
 */
class ParamSpec {
  int first;
  int second;
  boolean flag;
  int kind;

  void setup(int first, int second, boolean flag) {
    this.first = first;
    this.second = second;
    this.flag = flag;
  }
}
