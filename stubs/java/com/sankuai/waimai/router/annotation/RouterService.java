// Stand-in for WMRouter's @RouterService (not served by the registries): marks a class that a
// generated ServiceInit_* registers; this build lists those registrations by hand.
package com.sankuai.waimai.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterService {
    Class<?>[] interfaces() default {};
}
