package com.allenor.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 命令注解：标注处理某个API的方法，值为API名，如 "/demo/sum"
 * 方法签名: public void xxx(APIData apiData, ReturnData returnData) throws RuleException
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Command {

	String value();

}
