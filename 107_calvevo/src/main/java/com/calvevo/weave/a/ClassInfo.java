/*
 * Builds a light model of one class from its bytecode or an ASM ClassNode: name, superclass,
 * interfaces, fields, methods and annotations. ClassInfoVisitor receives the ASM events, hands
 * each method to a MethodInfoVisitor and sends each annotation through an AnnotationCollector, and
 * all of them write into one ClassInfo. The getters that take a ClassInfoLookup then fetch
 * supertypes by name to merge inherited members and interfaces.
 */
package com.calvevo.weave.a;

import com.calvevo.agent.libs.com.google.common.collect.Sets;
import com.calvevo.agent.libs.org.objectweb.asm.AnnotationVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.ClassReader;
import com.calvevo.agent.libs.org.objectweb.asm.ClassVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.FieldVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.MethodVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.Type;
import com.calvevo.agent.libs.org.objectweb.asm.tree.AnnotationNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.ClassNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ClassInfo
{
	public String className;
	public String superName;
	public final Set<String> interfaces;
	public final Set<MemberInfo> fields;
	public final Set<MemberInfo> methods;
	public final Set<AnnotationNode> annotations;
	/**
	 * Holds dotted class names, e.g. the descriptor Lcom/x/Foo; becomes com.x.Foo;
	 * methodAnnotationTypes gathers the same for the annotations on every method.
	 */
	public final Set<String> annotationTypes;
	public final Set<String> methodAnnotationTypes;

	public ClassInfo()
	{
		interfaces = Sets.newHashSet();
		fields = Sets.newHashSet();
		methods = Sets.newHashSet();
		annotations = Sets.newHashSet();
		annotationTypes = Sets.newHashSet();
		methodAnnotationTypes = Sets.newHashSet();
	}

	public static ClassInfo fromBytes(byte[] classBytes)
	{
		if (classBytes == null) {
			return null;
		}
		// The reader flags below skip method bodies, but each method's header and annotations
		// still reach the visitor, and that is all the model uses.
		ClassInfoVisitor v = new ClassInfoVisitor();
		ClassReader reader = new ClassReader(classBytes);
		// 7 = SKIP_CODE | SKIP_DEBUG | SKIP_FRAMES
		reader.accept(v, 7);
		return v.classInfo;
	}

	public static ClassInfo fromNode(ClassNode node)
	{
		if (node == null) {
			return null;
		}
		ClassInfoVisitor v = new ClassInfoVisitor();

		node.accept(v);
		return v.classInfo;
	}

	/**
	 * Writes each visited part of the class into its own fresh classInfo; it has no delegate
	 * visitor, so nothing is forwarded onward.
	 */
	static final class ClassInfoVisitor
			extends ClassVisitor
	{
		final ClassInfo classInfo;

		public ClassInfoVisitor()
		{
			super(com.calvevo.agent.libs.org.objectweb.asm.Opcodes.ASM9);
			classInfo = new ClassInfo();
		}

		public AnnotationVisitor visitAnnotation(final String desc, boolean visible)
		{
			final ClassInfo.AnnotationCollector collector = new ClassInfo.AnnotationCollector(api);

			// The wrapper forwards every event to the collector and then fills in the descriptor,
			// because the collector builds its node with an empty one.
			return new AnnotationVisitor(api, collector)
			{
				public void visitEnd()
				{
					super.visitEnd();
					AnnotationNode node = collector.getNode();
					if (node != null) {
						node.desc = desc;
						classInfo.annotations.add(node);
						classInfo.annotationTypes.add(Type.getType(node.desc).getClassName());
					}
				}
			};
		}

		@Override
		public void visit(int version, int access, String name, String signature, String superName, String[] interfaces)
		{
			classInfo.className = name;
			// A null superName, as for java.lang.Object, leaves the field null, and that null ends
			// the superclass walks below.
			if (null != superName) {
				classInfo.superName = superName;
			}
			if (null != interfaces) {
				Collections.addAll(classInfo.interfaces, interfaces);
			}
		}

		@Override
		public FieldVisitor visitField(int access, String name, String desc, String signature, Object value)
		{
			// Returning null means field annotations are never visited, so field MemberInfos carry
			// an empty annotation set.
			classInfo.fields.add(new MemberInfo(name, desc, access));
			return null;
		}

		@Override
		public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions)
		{
			// With no delegate the inherited call yields null, so the MethodInfoVisitor forwards
			// nothing; it adds the method to classInfo in its own visitEnd.
			MethodVisitor v = super.visitMethod(access, desc, name, signature, exceptions);
			MethodInfoVisitor mV = new MethodInfoVisitor(this, api, v, name, desc, access);
			return mV;
		}
	}

	/**
	 * Collects annotation values as alternating name/value entries into an AnnotationNode.
	 */
	static class AnnotationCollector extends AnnotationVisitor
	{
		/**
		 * Alternates name and value; a nested annotation or array adds its name followed by an
		 * AnnotationNode.
		 */
		final List<Object> values;
		AnnotationNode node;

		public AnnotationCollector(int api)
		{
			super(api);
			values = new ArrayList();
		}

		public void visit(final String name, Object value)
		{
			this.values.add(name);
			this.values.add(value);
			super.visit(name, value);
		}

		public void visitEnum(String name, final String desc, String value)
		{
			this.values.add(name);
			this.values.add(value);
			super.visitEnum(name, desc, value);
		}

		public AnnotationVisitor visitAnnotation(final String name, final String desc)
		{
			this.values.add(name);
			// The nested node gets its descriptor when the wrapper ends and is added after the
			// name recorded above.
			final AnnotationCollector collector = new AnnotationCollector(this.api);
			return new AnnotationVisitor(this.api, collector)
			{
				public void visitEnd()
				{
					super.visitEnd();
					AnnotationNode node = collector.getNode();
					if (node != null) {
						node.desc = desc;
						values.add(node);
					}
				}
			};
		}

		public AnnotationVisitor visitArray(final String name)
		{
			this.values.add(name);
			// Array elements arrive with null names, so the nested node's values alternate null
			// and element, and its descriptor stays empty.
			final AnnotationCollector collector = new AnnotationCollector(api);
			return new AnnotationVisitor(api, collector)
			{
				public void visitEnd()
				{
					super.visitEnd();
					AnnotationNode node = collector.getNode();
					if (node != null) {
						values.add(node);
					}
				}
			};
		}

		public void visitEnd()
		{
			// The node is built only here, so getNode returns null until visitEnd has run; the
			// wrappers check for that.
			this.node = new AnnotationNode("");
			this.node.values = this.values;
			super.visitEnd();
		}

		public AnnotationNode getNode()
		{
			return this.node;
		}
	}

	/**
	 * Unions this class's fields with those of the superclass chain and of every interface,
	 * recursing through each; names the lookup cannot resolve are skipped. MemberInfo equality
	 * merges duplicates, so a field with the same name, descriptor and access in two types appears
	 * once.
	 */
	public Set<MemberInfo> getFields(ClassInfoLookup classLookup)
			throws IOException
	{
		Set<MemberInfo> found = Sets.newHashSet(fields);
		if (superName != null)
		{
			ClassInfo superClass = classLookup.findClassInfo(superName);
			if (null != superClass) {
				found.addAll(superClass.getFields(classLookup));
			}
		}
		for (Iterator<String> iterator = interfaces.iterator(); iterator.hasNext(); )
		{
			String iface = (String)iterator.next();
			ClassInfo ifaceInfo = classLookup.findClassInfo(iface);
			if (null != ifaceInfo) {
				found.addAll(ifaceInfo.getFields(classLookup));
			}
		}
		return found;
	}

	/**
	 * Merges methods the same way; an override with the same name, descriptor and access as the
	 * inherited method collapses into one entry, but one that widens access, e.g. protected to
	 * public, keeps both.
	 */
	public Set<MemberInfo> getMethods(ClassInfoLookup classLookup)
			throws IOException
	{
		Set<MemberInfo> found = Sets.newHashSet(methods);
		if (superName != null)
		{
			ClassInfo superClass = classLookup.findClassInfo(superName);
			if (null != superClass) {
				found.addAll(superClass.getMethods(classLookup));
			}
		}
		for (Iterator<String> iterator = interfaces.iterator(); iterator.hasNext(); )
		{
			String iface = (String)iterator.next();
			ClassInfo ifaceInfo = classLookup.findClassInfo(iface);
			if (null != ifaceInfo) {
				found.addAll(ifaceInfo.getMethods(classLookup));
			}
		}
		return found;
	}

	public Set<String> getInterfaces(ClassInfoLookup classLookup)
			throws IOException
	{
		Set<String> found = Sets.newHashSet(interfaces);
		if (superName != null)
		{
			ClassInfo superClass = classLookup.findClassInfo(superName);
			if (null != superClass) {
				found.addAll(superClass.getInterfaces(classLookup));
			}
		}
		for (Iterator<String> iterator = interfaces.iterator(); iterator.hasNext(); )
		{
			String iface = (String)iterator.next();
			ClassInfo ifaceInfo = classLookup.findClassInfo(iface);
			if (null != ifaceInfo) {
				found.addAll(ifaceInfo.getInterfaces(classLookup));
			}
		}
		return found;
	}

	/**
	 * Lists superclass names nearest first, e.g. A extends B extends Object gives [B, Object]; the
	 * walk stops after the first name the lookup cannot resolve, and that name is still included.
	 */
	public List<String> getSuperClasses(ClassInfoLookup classLookup)
			throws IOException
	{
		List<String> found = new LinkedList();
		String current = superName;
		while (current != null)
		{
			found.add(current);
			ClassInfo info = classLookup.findClassInfo(current);
			current = null == info ? null : info.superName;
		}
		return found;
	}

	/**
	 * Equality and hashCode cover name, superclass, interfaces, fields and methods, but not
	 * annotations.
	 */
	public boolean equals(Object o)
	{
		if (this == o) {
			return true;
		}
		if ((o == null) || (getClass() != o.getClass())) {
			return false;
		}
		ClassInfo classInfo = (ClassInfo)o;
		if (!className.equals(classInfo.className)) {
			return false;
		}
		if (superName != null ? !superName.equals(classInfo.superName) : classInfo.superName != null) {
			return false;
		}
		if (!interfaces.equals(classInfo.interfaces)) {
			return false;
		}
		if (!fields.equals(classInfo.fields)) {
			return false;
		}
		return methods.equals(classInfo.methods);
	}

	public int hashCode()
	{
		int result = className.hashCode();
		result = 31 * result + (superName != null ? superName.hashCode() : 0);
		result = 31 * result + interfaces.hashCode();
		result = 31 * result + fields.hashCode();
		result = 31 * result + methods.hashCode();
		return result;
	}

	/**
	 * One field or method; equality uses only name, descriptor and access, so annotations never
	 * affect set membership.
	 */
	public static class MemberInfo
	{
		public final String name;
		public final String desc;
		public final int access;
		public final Set<AnnotationNode> annotations;

		public MemberInfo(String name, String desc, int access)
		{
			this.name = name;
			this.desc = desc;
			this.access = access;
			annotations = Sets.newHashSet();
		}

		/**
		 * Stores the given set itself, so the set a MethodInfoVisitor filled becomes this member's
		 * annotations.
		 */
		public MemberInfo(String name, String desc, int access, Set<AnnotationNode> annotations)
		{
			this.name = name;
			this.desc = desc;
			this.access = access;
			this.annotations = annotations;
		}

		public boolean equals(Object o)
		{
			if (this == o) {
				return true;
			}
			if ((o == null) || (getClass() != o.getClass())) {
				return false;
			}
			MemberInfo that = (MemberInfo)o;
			if (access != that.access) {
				return false;
			}
			if (!name.equals(that.name)) {
				return false;
			}
			return desc.equals(that.desc);
		}

		public int hashCode()
		{
			int result = name.hashCode();
			result = 31 * result + desc.hashCode();
			result = 31 * result + access;
			return result;
		}
	}
}
