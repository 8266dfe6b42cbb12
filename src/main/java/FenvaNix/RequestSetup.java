package FenvaNix;

/**
 * Checks a Xero request's inputs before XeroProcedure reads them.
 */
class RequestSetup {

  /**
   * The table scripts set Resource, RepeatElement and Action; a call without them cannot be sent.
   */
  static void prepare(OperationInput context, Record inputs) throws XeroException {
    for (String name : new String[] {"Resource", "RepeatElement", "Action"}) {
      if (FormatterUtil.isEmpty(inputs.get(name))) {
        throw new XeroException("XeroADO", name + " must be set.");
      }
    }
  }
}
