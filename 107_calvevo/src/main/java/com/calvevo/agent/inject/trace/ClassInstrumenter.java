/*
 * Rewrites a class's bytecode to add tracing, but only for class names the filter accepts and only
 * when the transform context reports work to do. Otherwise it returns null. Two passes are made
 * over the same class bytes. The first gathers signatures. The second runs them, with the context,
 * through an InstrumentationVisitor chained in front of a frame-computing writer, whose bytes are
 * the result.
 */
package com.calvevo.agent.inject.trace;

import com.calvevo.agent.Agent;
import com.calvevo.agent.inject.ClassNameFilter;
import com.calvevo.agent.inject.scan.SignatureCollector;
import com.calvevo.agent.inject.transform.ClassTransformer;
import com.calvevo.agent.inject.transform.TransformContext;
import com.calvevo.agent.inject.weave.handle.TransformHandle;
import com.calvevo.agent.libs.org.objectweb.asm.ClassReader;
import com.calvevo.agent.libs.org.objectweb.asm.ClassVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.ClassWriter;
import com.calvevo.agent.libs.org.objectweb.asm.Opcodes;

import java.security.ProtectionDomain;

/**
 * 完成类的注入工作
 *
 */
public class ClassInstrumenter implements ClassTransformer {

	@Override
	public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                            ProtectionDomain protectionDomain, byte[] classfileBuffer,
                            TransformContext context, TransformHandle.Booster booster) {
		// Any Throwable from filtering or instrumenting is logged with the class name and turned
		// into a null result, so one bad class does not reach the caller.
		try {
			/* 只注入过滤器接受的类 */
			if (ClassNameFilter.isTransformable(className)) {
				return instrument(loader, className, classBeingRedefined, protectionDomain, classfileBuffer,
						context);
			}
			return null;
		} catch (Throwable e) {
			Agent.logger.error("Unable to transform class " + className, e);
		}
		return null;
	}

	private byte[] instrument(ClassLoader loader, String className, Class<?> classBeingRedefined,
                              ProtectionDomain protectionDomain, byte[] classfileBuffer,
                              TransformContext context) {
		/* 没有什么可注入的内容 */
		if (!context.needsInstrumentation()) {
			return null;
		}
		ClassReader cr = new ClassReader(classfileBuffer);
		// COMPUTE_FRAMES makes the writer rebuild stack map frames after the visitor has inserted
		// code. The class loader is passed to this writer.
		ClassWriter cw = new com.calvevo.weave.a.HierarchyClassWriter(ClassWriter.COMPUTE_FRAMES, loader);
		ClassVisitor currTracer = cw;
		SignatureCollector sc = new SignatureCollector(Opcodes.ASM9);
		// The first pass only collects signatures, so SKIP_FRAMES avoids parsing frames it would
		// not use.
		cr.accept(sc, ClassReader.SKIP_FRAMES);
		// The visitor wraps the writer, so everything it emits flows into cw.
		currTracer = new InstrumentationVisitor(currTracer, className, context, sc.getSignatures());
		// The second pass parses the buffer again with expanded frames and drives the whole
		// visitor chain.
		cr.accept(currTracer, ClassReader.EXPAND_FRAMES);
		return cw.toByteArray();
	}

}
