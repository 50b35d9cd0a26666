/*
 * Collects one method's annotations while ASM visits it and, when the method ends, adds a
 * MemberInfo carrying them to the ClassInfo that the owning ClassInfoVisitor is building. The
 * dotted type name of each annotation also goes into that ClassInfo's methodAnnotationTypes.
 */
package com.calvevo.weave.a;

import com.calvevo.agent.libs.com.google.common.collect.Sets;
import com.calvevo.agent.libs.org.objectweb.asm.AnnotationVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.MethodVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.Type;
import com.calvevo.agent.libs.org.objectweb.asm.tree.AnnotationNode;

import java.util.Set;

class MethodInfoVisitor
		extends MethodVisitor
{
	final Set<AnnotationNode> annotations = Sets.newHashSet();
	final String name;
	final String desc;
	final int access;
	final ClassInfo.ClassInfoVisitor classVisitor;

	MethodInfoVisitor(ClassInfo.ClassInfoVisitor classVisitor, int api, MethodVisitor mv, String name, String desc, int access)
	{
		super(api, mv);
		this.classVisitor = classVisitor;
		this.name = name;
		this.desc = desc;
		this.access = access;
	}

	public AnnotationVisitor visitAnnotation(final String desc, boolean visible)
	{
		final ClassInfo.AnnotationCollector collector = new ClassInfo.AnnotationCollector(this.api);
		// The wrapper feeds the collector, then sets the descriptor the collector leaves empty.
		return new AnnotationVisitor(this.api, collector)
		{
			public void visitEnd()
			{
				super.visitEnd();
				AnnotationNode node = collector.getNode();

				if (node != null)
				{
					node.desc = desc;
					annotations.add(node);
					classVisitor.classInfo.methodAnnotationTypes.add(Type.getType(node.desc).getClassName());
				}
			}
		};
	}

	public void visitEnd()
	{
		// Annotations are visited before visitEnd, so the set is complete here; the method enters
		// the model only once this has run.
		classVisitor.classInfo.methods.add(new ClassInfo.MemberInfo(this.name, this.desc, this.access, this.annotations));
	}
}
