/*
 * STAND-IN for the platform kernel's module record (stubs/, never part of the com.jb.util bundle).
 */
package com.jb.f1.kernel.helper;

import com.jb.f1.kernel.spring.support.ModuleXMLWebApplicationContext;

public class ModuleSRModel {
	private final ModuleXMLWebApplicationContext moduleContext;

	public ModuleSRModel(ModuleXMLWebApplicationContext moduleContext) {
		this.moduleContext = moduleContext;
	}

	public ModuleXMLWebApplicationContext getModuleContext() {
		return moduleContext;
	}
}
