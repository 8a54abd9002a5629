/*
 * Dispatches an API name to a handler method found by reflection and turns failures into error
 * messages on the ReturnData. The name-to-method map is built once, on first use, by scanning
 * ENV_BUBU.COMMAND_PACKAGE for classes with @Command methods. Each call creates a new instance of
 * the handler's class through its no-argument constructor and invokes the method with the request
 * and the result object. An unknown name, a RuleException or another reflective failure ends in
 * errColl instead of propagating.
 */
package com.allenor.fw;

import com.allenor.ENV_BUBU;
import com.allenor.api.data.APIData;
import com.allenor.api.data.ReturnData;
import com.allenor.common.util.ValidateUtil;
import com.allenor.fw.exception.RuleException;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ScanResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 命令控制器：扫描 ENV_BUBU.COMMAND_PACKAGE 中的 @Command 方法，按API名执行
 */
public class CommandController {

	private static class Holder {
		/**
		 * Class initialization of Holder defers the classpath scan until the first call and runs
		 * it once, thread-safely.
		 */
		private static final Map<String, Method> COMMANDS = scan();
	}

	private static Map<String, Method> scan() {
		Map<String, Method> commands = new HashMap<String, Method>();
		try (ScanResult scanResult = new ClassGraph().enableMethodInfo().enableAnnotationInfo()
				.acceptPackages(ENV_BUBU.COMMAND_PACKAGE).scan()) {
			// getMethods lists only public methods, inherited ones included, so an annotated
			// non-public method is never registered.
			for (Class<?> cls : scanResult.getClassesWithMethodAnnotation(Command.class).loadClasses()) {
				for (Method method : cls.getMethods()) {
					Command command = method.getAnnotation(Command.class);
					if (null != command) {
						// When two methods declare the same API name, the one met later in the
						// scan replaces the earlier.
						commands.put(command.value(), method);
					}
				}
			}
		}
		return commands;
	}

	public void call(APIData apiData, ReturnData returnData) {
		// A null API name finds nothing and is reported as 接口不存在: null.
		Method method = Holder.COMMANDS.get(apiData.getApi());
		ValidateUtil validate = new ValidateUtil();
		if (null == method) {
			validate.addError("接口不存在: " + apiData.getApi());
			returnData.setErrColl(validate.getErrors());
			return;
		}
		try {
			// One instance per call means handlers keep no state between requests; the class needs
			// an accessible no-argument constructor, otherwise the reflective error lands in
			// errColl.
			Object command = method.getDeclaringClass().getDeclaredConstructor().newInstance();
			method.invoke(command, apiData, returnData);
		} catch (ReflectiveOperationException e) {
			// 命令抛出的异常包在 InvocationTargetException 中
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			if (cause instanceof RuleException) {
				// The exception's own list replaces errColl, so the command's messages reach the
				// caller unchanged, e.g. [余额不足] for /demo/fail.
				returnData.setErrColl(((RuleException) cause).getErrColl());
			} else {
				// Any other cause is reported through its toString, which gives the class name and
				// message.
				validate.addError("接口执行出错: " + cause);
				returnData.setErrColl(validate.getErrors());
			}
		}
	}

}
