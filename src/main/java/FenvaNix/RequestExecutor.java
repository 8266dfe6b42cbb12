/*
 * Holds the per-request state for running script sections: a table of named items, four stacks for
 * the current item, scope, output and data source, a stack of section names, output options and a
 * function library. The constructor seeds every stack and the reserved '_' items, so the current*
 * accessors can peek straight away. runSection and runOperation push whichever items and provider
 * are given, run the section, and pop them again in a finally block. applyInputOptions turns '@'
 * options on the input item into output settings, while invokeFunction and the find methods
 * delegate lookups to the FunctionLibrary.
 */
package FenvaNix;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class RequestExecutor {

	/**
	 * Qualifying rootPrefix makes each of these a compile-time constant, so queryItemName is
	 * "_query", outputItemName "_output" and so on, even though rootPrefix is declared further
	 * down.
	 */
	public static final String queryItemName = RequestExecutor.rootPrefix
			+ "query";
	public static final String updateItemName = RequestExecutor.rootPrefix
			+ "update";
	public static final String inputItemName = RequestExecutor.rootPrefix
			+ "input";
	public static final String whereItemName = RequestExecutor.rootPrefix
			+ "where";
	public static final String outputItemName = RequestExecutor.rootPrefix
			+ "output";
	public static final String connectionItemName = RequestExecutor.rootPrefix
			+ "connection";
	public static final String profileItemName = RequestExecutor.rootPrefix
			+ "profile";
	/**
	 * Names starting with this character are reserved: getOrCreateItem refuses to create them and
	 * removeItem leaves them alone.
	 */
	public static final String rootPrefix = "_";
	public static final String metaItemName = "_meta";
	public static final String feedsItemName = "_feeds";
	public static final String httpHeadersItemName = "_httpheaders";

	private Environment environment = null;
	Hashtable variables = new Hashtable();
	/**
	 * Called back by notifyHandler; while it is null, because setHandler was never called,
	 * notification does nothing.
	 */
	RequestHandler handler = null;
	String newline = "\n";
	/**
	 * Format, view and callback settings are written by applyInputOptions; the writer field is set
	 * once by initOutputWriter from the constructor.
	 */
	public OutputOptions outputOptions = new OutputOptions();
	/**
	 * Registrations keyed by normalized name; createChild hands this same table to the child, so
	 * parent and child see each other's changes.
	 */
	Hashtable registry = new Hashtable();
	private Stack itemStack;
	/**
	 * Named items for this request, including the reserved '_' entries added by the constructor;
	 * getOrCreateItem and findItem normalize names before using it, while ensureItem and
	 * getExistingItem use them as given.
	 */
	Hashtable items;
	int mode = 0;
	Settings settings;
	private Stack outputStack;

	boolean debugMode = false;
	private Stack scopeStack;
	/**
	 * Index 0 is the root provider given to the constructor; attachRootScope and getRootDataSource
	 * read it and setRootDataSource replaces it.
	 */
	private Stack dataSourceStack;
	boolean autoFlush = false;
	public OutputStream outputStream = null;
	FunctionLibrary functionLibrary;
	public OutputFormatter formatter = null;
	String contentType = "";
	/**
	 * Holds the current section name used to resolve relative names in compileSection and
	 * runSection; its bottom entry is null.
	 */
	Stack sectionStack;
	OutputStream sinkStream = null;
	/**
	 * Runs operations for callOperation and execute.
	 */
	SectionRunner requestExecutor = null;
	Hashtable properties = new Hashtable();

	/**
	 * @exclude
	 */
	public RequestExecutor(Environment environment,
			ProfileProvider profileProvider, OutputStream outputStream,
			OutputStream sinkStream) {
		this.environment = environment;
		this.formatter = environment.getFormatter();
		this.settings = environment.getSettings();
		this.requestExecutor = environment.getSectionRunner();
		functionLibrary = new FunctionLibrary();
		setSinkStream(sinkStream);

		this.outputStream = outputStream;

		items = new Hashtable();
		// stacks
		itemStack = new Stack();
		scopeStack = new Stack();
		outputStack = new Stack();
		dataSourceStack = new Stack();
		sectionStack = new Stack();
		// The null bottom entry lets compileSection and runSection peek before any section is
		// pushed, resolving names against no current section.
		sectionStack.push(null);

		// initialize
		Item input = ensureItem(inputItemName);
		getItems().put(inputItemName, input);

		// The meta item is stored in items like the others but is pushed as the bottom of the
		// output stack below, so getRootOutput returns it rather than the '_output' item.
		Item meta = ensureItem(metaItemName);
		Item output = ensureItem(outputItemName);
		// The output item is parented to the input item and becomes the bottom of both the item
		// stack and the scope stack.
		output.setParent(input);
		getItems().put(outputItemName, output);
		pushItem(output);

		// create the data source scopes
		pushScope(output);
		// After these pushes every stack holds one entry, so currentItem, currentScope,
		// currentOutput and currentDataSource work right after construction.
		pushOutput(meta);
		dataSourceStack.push(profileProvider);

		SelfItem self = new SelfItem(this);
		// The single-character name "_" maps to an item that wraps this executor.
		getItems().put("_", self);

		if (Diagnostics.getInstance() != null) {
		}
		SourceItem source = new SourceItem(this);
		getItems().put(SourceItem.ITEM_NAME, source);

		// create the about item
		AboutItem about = new AboutItem(this);
		getItems().put("_about", about);

		// create the context item
		ContextItem context = new ContextItem(this);
		getItems().put("_context", context);

		ProfileStore profileStore = new ProfileStore(this);
		getItems().put(ProfileStore.ITEM_NAME, profileStore);

		// create the rsb item
		RsbItem rsb = new RsbItem(this);
		getItems().put("_rsb", rsb);

		// create output writer source
		initOutputWriter();
	}

	/**
	 * @exclude
	 */
	public void register(Registration registration) {
		// Registering a second registration under the same normalized name replaces the first.
		registry
				.put(NameUtil.normalizeKey(registration.name),
						registration);
	}

	/**
	 * @exclude
	 */
	public void unregister(Registration registration) {
		// Removal is by name, so whichever registration currently holds that name is removed, not
		// necessarily the one passed in.
		if (registry
				.get(NameUtil.normalizeKey(registration.name)) != null) {
			registry.remove(NameUtil.normalizeKey(registration.name));
		}

	}

	/**
	 * @exclude
	 */
	public Expression compileSection(String expression) throws XeroException {
		return NameUtil.resolveSection(this, (String) sectionStack.peek(), expression).compile(this);
	}

	/**
	 * @exclude
	 */
	public void runSection(String name, Item scopeItem,
			ProfileProvider profileProvider, Item itemScope, Item outputScope)
			throws XeroException {
		// The name is resolved against the section on top of sectionStack before any of the given
		// items are pushed.
		runScoped(NameUtil
				.resolveSection(this, (String) sectionStack.peek(), name), scopeItem,
				profileProvider, itemScope, outputScope, name);
	}

	/**
	 * @exclude
	 */
	public void runOperation(Operation op, Item scopeItem,
			ProfileProvider profileProvider, Item itemScope, Item outputScope)
			throws XeroException {
		// The operation is wrapped as a section, and its derived name is offered as the output
		// source.
		runScoped(new OperationAdapter(op),
				scopeItem, profileProvider, itemScope, outputScope, NameUtil
						.getOperationName(op));
	}

	/**
	 * Pushes each non-null argument onto its stack, runs the section, and in the finally block
	 * pops exactly the stacks it pushed, so they are balanced again whether the section returns or
	 * throws.
	 */
	private void runScoped(Section section,
			Item scopeItem, ProfileProvider profileProvider, Item itemScope,
			Item outputScope, String outputSrc) throws XeroException {

		try {
			if (scopeItem != null) {
				pushItem(scopeItem);
			}
			if (itemScope != null) {
				pushScope(itemScope);
			}
			if (outputScope != null) {
				pushOutput(outputScope);
			}
			if (profileProvider != null) {
				pushDataSource(profileProvider);
			}
			// Only the first run to find outputSource unset records its name; nested or later runs
			// keep that name.
			if (outputOptions.outputSource == null) {
				outputOptions.outputSource = outputSrc;
			}
			section.execute(this, true);
		} finally {
			if (scopeItem != null) {
				popItem();
			}
			if (itemScope != null) {
				popScope();
			}
			if (outputScope != null) {
				popOutput();
			}
			if (profileProvider != null) {
				popDataSource();
			}

		}

	}

	/**
	 * @exclude
	 */
	public void callOperation(String op, Item options) throws XeroException {
		// Delegates to the SectionRunner taken from the environment, passing null where execute
		// passes its records item.
		requestExecutor.run(op, options, null);

	}

	/**
	 * Creates a detached item.
	 */
	public Item createItem() {
		return new Item();
	}

	/**
	 * Reads settings and the environment's writer configuration, so the constructor calls it last,
	 * after both are assigned.
	 */
	private void initOutputWriter() {
		OutputWriterSource source = new OutputWriterSource(settings, environment
				.getWriterConfig());
		OutputWriterBuilder builder = new OutputWriterBuilder(source, settings);
		outputOptions.writer = builder;
	}

	/**
	 * @exclude
	 */
	public void removeItem(String name) {
		// Names that fail normalization are ignored, as are reserved names and names with no item;
		// nothing is reported to the caller.
		try {
			String name2 = NameUtil.normalizeName(name);
			if (name2.charAt(0) == '_') {
				return;
			}

			Item item = (Item) getItems()
					.get(name2);
			if (item == null) {
				return;
			}

			// After removal the item's name is blanked, so the detached object no longer carries
			// the key it was stored under.
			getItems().remove(name2);

			// finally, clear the item name
			item.name = "";
		} catch (XeroException e) {
			// nothing to do
		}
	}

	/**
	 * @exclude
	 */
	public void notifyHandler() {
		if (handler != null) {
			handler.handle(this);
		}
	}

	/**
	 * Gets debug information as a string.
	 */
	public String dumpItems() {
		// Builds one block per item, listing each path and its value; the order follows the
		// hashtable's enumeration and is not sorted.
		String output = "";
		Enumeration keys = getItems().keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			output += "\n";
			output += "Item " + key + "\n";
			output += "--------------------------------------------------------"
					+ "\n";

			Item item = getExistingItem(key);
			Vector paths = item.listPaths(null, false);
			for (int i = 0; i < paths.size(); i++) {
				// A failure reading one value is written into the text in its place, and the dump
				// carries on.
				try {
					output += "\n" + (String) paths.elementAt(i) + " = ";
					output += item.getValue((String) paths.elementAt(i));
				} catch (Exception ex) {
					output += MailException.describe(ex);
				}
			}
		}

		return output;
	}

	/**
	 * @exclude
	 */
	public ProfileProvider getRootDataSource() {
		// Bottom of the data-source stack, which is the constructor's provider unless
		// setRootDataSource replaced it.
		return (ProfileProvider) dataSourceStack.elementAt(0);
	}

	/**
	 * @exclude
	 */
	public Item getRootOutput() {
		// Bottom of the output stack, which the constructor fills with the '_meta' item.
		return (Item) outputStack.elementAt(0);
	}

	/**
	 * @exclude
	 */
	public Hashtable getItems() {
		return items;
	}

	/**
	 * @exclude
	 */
	public FunctionDefinition getFunction(String name) throws XeroException {
		return functionLibrary.findFunction(name, this);
	}

	/**
	 * @exclude
	 * 
	 */
	public Formatter getFormatter(String name) throws XeroException {
		return functionLibrary.findFormatter(name, this);
	}

	/**
	 * @exclude
	 * 
	 */
	public Object invokeFunction(String service, String function, String[] arguments)
			throws XeroException {
		// Returns null when the method's parameter count is neither the argument count nor one
		// more, since neither branch then runs.
		Object value = null;

		// Every exception in the lookup or in the call itself, including one from a null arguments
		// array, is rethrown as the same 'could not be found' XeroException with the cause
		// described.
		try {
			// find the java method
			Method method2 = functionLibrary.findMethod(service, function,
					arguments, this);

			// get the parameter types
			Class[] parameters = method2.getParameterTypes();

			// if the number of arguments match, then call it
			if (parameters.length == arguments.length) {
				// Equal counts call the static method with the strings as its arguments.
				value = method2.invoke(null, (Object[]) arguments);
			} else if (parameters.length == arguments.length + 1) {
				// allocates the parameter accordingly
				Object[] parameters2 = new Object[parameters.length];
				// One extra parameter is filled with a leading FunctionContext; for example,
				// arguments a and b against a three-parameter method call it with (context, a, b).
				parameters2[0] = new FunctionContext(
						this);
				System
						.arraycopy(arguments, 0, parameters2, 1,
								arguments.length);

				// call the function
				value = method2.invoke(null, parameters2);
			}
		} catch (Exception e) {
			// if there was an exception during the method lookup or function
			// call, then throw the exception explaining how it happened
			throw new XeroException(
					"rsb:invoke_function",
					"The function '"
							+ service
							+ "."
							+ function
							+ "' could not be found. The error was: "
							+ MailException.describe(e));
		}

		return value;

	}

	/**
	 * @exclude
	 */
	public Item findItem(String name) {
		// Normalizes the name and returns null both for a missing item and for a name that fails
		// normalization.
		return getItemSafe(name);
	}

	/**
	 * @exclude
	 */
	public Item getOrCreateItem(String originalName) throws XeroException {
		String name = NameUtil.normalizeName(originalName);
		Item item = (Item) getItems().get(
				name);
		// The reserved-prefix check runs only when the item is missing, so an existing '_' item
		// such as "_input" is still returned, while an unknown "_x" throws.
		if (item == null) {
			// check if we are trying to create a reserved item
			if (name.charAt(0) == '_') {
				throw new XeroException(
						"rsb:create_item",
						"Item names starting with the character '_' are reserved for internal items."
								+ "Such items cannot be created.");
			}

			item = new Item();
			getItems().put(name,
					item);
			item.name = name;
		}
		return item;
	}

	/**
	 * @exclude
	 */
	public Item ensureItem(String name) {
		// Uses the name as given, with no normalization and no reserved check; this is how the
		// constructor creates "_input", "_meta" and "_output".
		Item item = (Item) getItems().get(
				name);
		if (item == null) {
			item = new Item();
			getItems().put(name,
					item);
			item.name = name;
		}
		return item;
	}

	/**
	 * @exclude
	 */
	public TemplateDefinition getTemplate(String name) throws XeroException {
		return functionLibrary.findTemplate(name, this);
	}

	/**
	 * @exclude
	 */
	public Item getItemSafe(String name) {
		try {
			String name2 = NameUtil.normalizeName(name);
			return (Item) getItems().get(name2);
		} catch (XeroException e) {
			// nothing to do
		}
		return null;
	}

	/**
	 * @exclude
	 */
	public Item getExistingItem(String name) {
		// Raw lookup with no normalization, so the caller must pass the key exactly as it was
		// stored.
		return (Item) getItems().get(name);
	}

	/**
	 * @exclude
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * @exclude
	 */
	public FunctionLibrary getFunctionLibrary() {
		return functionLibrary;
	}

	/**
	 * @exclude
	 */
	public OutputWriter getOutputWriter() {
		return outputOptions.writer;
	}

	/**
	 * @exclude
	 */
	public Settings getSettings() {
		return settings;
	}

	/**
	 * @exclude
	 */
	public Operation getOperation(String path) throws XeroException {
		return functionLibrary.findOperation(path, this);
	}

	/**
	 * @exclude
	 */
	public OutputStream getResponseStream() {
		return getSinkStream();
	}

	/**
	 * @exclude
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @exclude
	 */
	public String generateItemName(String prefix) {
		// Locks on this executor while scanning; a null or empty prefix becomes "_default".
		synchronized (this) {

			// make sure we are generating a good name
			if (prefix == null || prefix.equals("")) {
				prefix = "_default";
			}
			// Counts up from 1 and returns the first unused name: with prefix "row" and items row1
			// and row2 present, the result is row3. The name is only checked here, not stored.
			int index = 1;
			while (true) {
				String name = prefix + index++;
				if (getExistingItem(name) == null) {
					return name;
				}
			}
		}
	}

	/**
	 * @exclude
	 */
	public RequestExecutor createChild(ProfileProvider profileProvider,
			OutputStream outputStream, OutputStream sink2) {
		// The child gets fresh items and stacks rooted at the given provider and streams, but
		// shares the environment and, by reference, the registry.
		RequestExecutor context2 = new RequestExecutor(environment,
				profileProvider, outputStream, sink2);
		context2.registry = registry;
		return context2;
	}

	/**
	 * @exclude
	 */
	public Object getService(String name) {
		// Each call builds a new service object; null or any unlisted name returns null.
		if (name == null) {
			return null;
		}

		if (name.equals("file.service")) {
			return new FileService(this);
		} else if (name.equals("language.service")) {
			return new LanguageService(this);
		} else if (name.equals("http.service")) {
			return new HttpService();
		} else if (name.equals("log.service")) {
			return new LogService(this);
		} else if (name.equals("event.service")) {
			return new EventService(this);
		}

		return null;
	}

	/**
	 * Returns the current data source scope.
	 */
	public ProfileProvider currentDataSource() {
		// The peek methods throw EmptyStackException on an empty stack, while the pop methods
		// below return null instead.
		return (ProfileProvider) dataSourceStack.peek();
	}

	/**
	 * Returns the current item.
	 */
	public Item currentItem() {
		return (Item) itemStack.peek();
	}

	/**
	 * Returns the current output item.
	 */
	public Item currentOutput() {
		return (Item) outputStack.peek();
	}

	/**
	 * Returns the current scope item.
	 */
	public Item currentScope() {
		return (Item) scopeStack.peek();
	}

	/**
	 * Pops the current data source scope.
	 */
	public ProfileProvider popDataSource() {
		try {
			return (ProfileProvider) dataSourceStack.pop();
		} catch (EmptyStackException ce) {
			return null;
		}
	}

	/**
	 * Pops the current item.
	 */
	public Item popItem() {
		try {
			return (Item) itemStack.pop();
		} catch (EmptyStackException ce) {
			return null;
		}
	}

	/**
	 * Pops the current output item.
	 */
	public Item popOutput() {
		try {
			return (Item) outputStack.pop();
		} catch (EmptyStackException ce) {
			return null;
		}
	}

	/**
	 * Pops the current scope item.
	 */
	public Item popScope() {
		try {
			return (Item) scopeStack.pop();
		} catch (EmptyStackException ce) {
			return null;
		}
	}

	/**
	 * Walks every name on the input item, skips those not starting with '@', and maps each option
	 * onto outputOptions or the current output item, using only the first value of each option.
	 */
	public void applyInputOptions() {
		String key = "";
		Vector values;
		NamespaceParser nsp = null;
		boolean outputPresent = false;

		// get the input item collection
		Item input = ensureItem(inputItemName);
		Item output = currentOutput();

		// get all option names
		Vector options = input.findNames("*");

		for (int i = 0; i < options.size(); i++) {
			key = (String) options.elementAt(i);

			// get the option value
			values = input.getValues(key, true);
			String value = (String) values.elementAt(0);

			if (!key.startsWith("@")) {
				continue;
			}

			// an explicit format option names the output format
			if (key.equals("@format")) {
				// '@format=json' is rewritten to the key "@json" and handled like it;
				// outputPresent stays true for the rest of the loop, so a format such as "xml"
				// that matches no branch below is stored as the format itself.
				outputPresent = true;
				key = "@" + value;
			}

			// dispatch the particular type of option
			if (key.equals("@html")) {
				outputOptions.format = "html";
			} else if (key.equals("@html-x")) {
				outputOptions.format = "html";
				NameUtil.applyFormatOptions("ex_non_rss", outputOptions);
			} else if (key.equals("@info")) {
				outputOptions.view = "info";
			} else if (key.equals("@x-http-method")) {
				// The method is overridden only when none is set or it is POST or GET, and it is
				// stored lowercased: '@x-http-method=PUT' on a POST request sets "put".
				String currentMethod = output.findValue("data:httpmethod", false);
				if (currentMethod == null
						|| currentMethod.equalsIgnoreCase("post")
						|| currentMethod.equalsIgnoreCase("get")) {
					output.setValue("data:httpmethod", value.toLowerCase());
				}
			} else if (key.equals("@odata")) {
				outputOptions.format = "odata";
			} else if (key.equals("@odataj")) {
				outputOptions.format = "odata_json";
			} else if (key.equals("@infoxml")) {
				outputOptions.format = "infoxml";
				outputOptions.view = "info";
			} else if (key.equals("@json")) {
				outputOptions.format = "json";
			} else if (key.equals("@json-x")) {
				outputOptions.format = "json";
				NameUtil.applyFormatOptions("ex_non_rss", outputOptions);
			} else if (key.equals("@jsonp") || key.equals("@callback")) {
				outputOptions.format = "jsonp";
				if (NameUtil.isEmpty(value) == true) {
					// if the value is empty, then try to get value from the
					// "callback" or "jsonp" parameter
					values = input.getValues("callback", true);
					if (values != null) {
						value = (String) values.elementAt(0);
					}
				}
				if (NameUtil.isEmpty(value) == true) {
					values = input.getValues("jsonp", true);
					if (values != null) {
						value = (String) values.elementAt(0);
					}
				}
				if (NameUtil.isEmpty(value) == true || !isCallbackName(value)) {
					value = "jsonpResponse";
				}
				outputOptions.jsonpCallback = value;
			} else if (key.equals("@rss")) {
				outputOptions.format = "rss";
			} else if (key.equals("@csv")) {
				outputOptions.format = "csv";
			} else if (key.equals("@console")) {
				outputOptions.format = "console";
			} else if (key.equals("@csv-x")) {
				outputOptions.format = "csv";
				NameUtil.applyFormatOptions("ex_non_rss", outputOptions);
			} else if (key.equals("@tsv")) {
				outputOptions.format = "tsv";
			} else if (key.equals("@tsv-x")) {
				outputOptions.format = "tsv";
				NameUtil.applyFormatOptions("ex_non_rss", outputOptions);
			} else if (key.equals("@ctable")) {
				outputOptions.compactTable = true;
			} else if (key.equals("@infocon")) {
				outputOptions.view = "info";
				outputOptions.format = "infocon";
			} else if (key.equals("@igoogle")) {
				// A value of "info" selects the gadget info view; any other value only flags
				// gadget output.
				if (value.equals("info")) {
					outputOptions.view = "info";
					outputOptions.format = "googlegadgetinfo";
				} else {
					outputOptions.googleGadget = true;
				}
			} else if (key.equals("@xls")) {
				outputOptions.format = "iqy";
				outputOptions.view = "info";
			} else if (key.equals("@xls-x")) {
				outputOptions.format = "iqy";
				outputOptions.view = "info";
				NameUtil.applyFormatOptions("ex_non_rss", outputOptions);
			} else if (key.equals("@atom")) {
				outputOptions.format = "atom";
			} else if (key.equals("@csize")) {
				outputOptions.csize = value;
			} else if (key.equals("@soap")) {
				outputOptions.format = "soap";
			} else if (key.equals("@fmtoptions")) {
				NameUtil.applyFormatOptions(value, outputOptions);
			} else if (key.equals("@wsdl")) {
				outputOptions.view = "info";
				outputOptions.format = "wsdl";
			} else if (key.startsWith("@odata")) {
				// Reached only by '@odata…' keys other than "@odata" and "@odataj", which matched
				// earlier.
				outputOptions.format = "odata";
			} else if (key.startsWith("@dsdefault")) {
				outputOptions.format = "dsdefault";
			} else if (key.equals("@phone")) {
				outputOptions.format = "phone";
			} else if (key.equals("@phoneinfo")) {
				outputOptions.format = "phoneinfo";
				outputOptions.view = "info";
			} else if (key.equals("@" + OutputAttributes.CUSTOM_OPTION)) {
				outputOptions.customOption = value;
			} else if (outputPresent) {
				// After an '@format' option, any unmatched key sets the format to its own value.
				outputOptions.format = value;
			} else {
				// Without an earlier '@format', namespace options are registered on the input item
				// and all other unmatched '@' options are removed from it; '@ns:a=urn:x' is parsed
				// as "xmlns:a=urn:x".
				if (key.startsWith("@ns:")) {
					nsp = new NamespaceParser();
					nsp.parse("xml" + key.substring(1) + "=" + value);

					// register the namespace if a prefix was parsed
					if (nsp.prefix != null) {
						input.addNamespace(nsp.prefix, nsp.uri);
					}
				} else if (key.startsWith("@xmlns:")) {
					nsp = new NamespaceParser();
					nsp.parse(key.substring(1) + "=" + value);

					// register the namespace if a prefix was parsed
					if (nsp.prefix != null) {
						input.addNamespace(nsp.prefix, nsp.uri);
					}
				} else {
					// remove this option
					input.setValues(key, null);
				}
			}

		}
	}

	/**
	 * Accepts one or more Java identifiers joined by single dots: "cb" and "app.cb1" pass, while
	 * "", "1cb", "a..b" and "a." fail because a segment is empty or starts with a character that
	 * cannot begin an identifier.
	 */
	private static boolean isCallbackName(String name) {
		boolean atStart = true;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c == '.' && !atStart) {
				atStart = true;
			} else if (atStart ? Character.isJavaIdentifierStart(c)
					: Character.isJavaIdentifierPart(c)) {
				atStart = false;
			} else {
				return false;
			}
		}
		return !atStart;
	}

	public void pushDataSource(ProfileProvider profileProvider) {
		dataSourceStack.push(profileProvider);
	}

	public void pushItem(Item currentItem) {
		itemStack.push(currentItem);
	}

	/**
	 * @exclude
	 */
	public void attachScope(Item scopeItem) throws XeroException {
		// Attaches to the data source on top of the stack; attachRootScope below uses the bottom
		// one instead.
		currentDataSource().attachScope(this, scopeItem);
	}

	/**
	 * @exclude
	 */
	public void attachRootScope(Item anchor) throws XeroException {
		((ProfileProvider) dataSourceStack
				.elementAt(0)).attachScope(this, anchor);
	}

	public void pushOutput(Item outputItem) {
		outputStack.push(outputItem);
	}

	public void pushScope(Item itemScope) {
		scopeStack.push(itemScope);
	}

	public void setRootDataSource(ProfileProvider profileProvider) {
		// Overwrites index 0 in place, so the stack's depth and the providers above it are
		// unchanged.
		dataSourceStack.setElementAt(profileProvider, 0);
	}

	/**
	 * @exclude
	 */
	public void setHandler(RequestHandler handler) {
		this.handler = handler;
	}

	/**
	 * @exclude
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * @exclude
	 */
	public void setOutput(OutputStream sink) {
		setSinkStream(sink);
	}

	/**
	 * @exclude
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * @exclude
	 */
	public void setSinkStream(OutputStream sink2) {
		sinkStream = sink2;
	}

	/**
	 * @exclude
	 */
	public OutputStream getSinkStream() {
		return sinkStream;
	}

	/**
	 * @exclude
	 */
	public OutputOptions getOutputOptions() {
		return outputOptions;
	}

	/**
	 * @exclude
	 */
	public void replaceItem(Item oldItem, Item newItem) {
		// substitute the item in the Items hashtable (if there)
		Enumeration keys = items.keys();
		// Matching is by identity: every key mapped to oldItem is repointed, and only the scope
		// stack is searched afterwards, not the item, output or data source stacks.
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if ((Item) items.get(key) == oldItem) {
				items.put(key, newItem);
			}
		}

		// substitute the item in the scope Stack (if there)
		for (int i = 0; i < scopeStack.size(); i++) {
			if ((Item) scopeStack.elementAt(i) == oldItem) {
				scopeStack.setElementAt(newItem, i);
			}

		}

	}

	/** The script position being run, for error messages. */
	int position = 0;

	/**
	 * Starts running a block of a script.
	 */
	public void beginBlock() {
		// Resets the position used in error messages to 0.
		position = 0;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * A new empty property bag.
	 */
	public PropertyBag createBag() {
		return new PropertyBag();
	}

	/**
	 * Runs the operation named op with input; the records it pushes are copied into output, and
	 * the store then loads its profiles from output.
	 */
	public void execute(String op, PropertyBag input, ProfileStore store,
			PropertyBag output, PropertyBag context) throws FunctionException {
		// The output bag's item receives the records, so loadProfiles must come after run; a
		// FunctionException passes through unchanged, and any other XeroException becomes a
		// FunctionException carrying the operation name and message.
		try {
			Item records = output.getItem();
			requestExecutor.run(op, input.getItem(), records);
			store.loadProfiles(this, output);
		} catch (FunctionException e) {
			throw e;
		} catch (XeroException e) {
			throw new FunctionException(op, e.getMessage());
		}
	}

	/**
	 * Stores the section under the raw path, replacing any item already there, and records the
	 * path in the output options.
	 */
	public void addSectionItem(String path, Item section) {
		outputOptions.sectionPaths.add(path);
		items.put(path, section);
	}
}
