/*
 * Runtime-retained marker that BaseModel reads from fields to pick query keys.
 */
package com.obbetia.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注字段为查询字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(
{ ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER })
public @interface ContidionField
{
	// Left empty, it makes BaseModel use the lowercased field name.
	String name() default "";
}
