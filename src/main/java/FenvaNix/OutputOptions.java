package FenvaNix;

import java.util.ArrayList;
import java.util.List;

/**
 * How a request's output is written: format ("html", "json", "csv"...), view ("info" for the
 * description instead of the data) and the options of the formats.
 */
public class OutputOptions {
  public String format = null;
  public String view = null;
  /** The section or operation whose output is written (the first one run). */
  public String outputSource = null;
  public OutputWriterBuilder writer = null;
  public String jsonpCallback = null;
  public boolean compactTable = false;
  public boolean googleGadget = false;
  public String csize = null;
  public String customOption = null;
  /** Comma-separated format options, as given by applyFormatOptions. */
  public String formatOptions = null;
  public List<String> sectionPaths = new ArrayList<String>();
}
