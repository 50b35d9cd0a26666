package com.calvevo.agent.inject.trace;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.extension.ExtensionParameter;
import com.calvevo.agent.extension.ParameterAttribute;
import com.calvevo.agent.inject.descriptor.InjectDescriptor;
import com.calvevo.agent.inject.transform.TransformContext;
import com.calvevo.agent.libs.org.objectweb.asm.ClassVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.MethodVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.Opcodes;
import com.calvevo.agent.libs.org.objectweb.asm.Type;
import com.calvevo.agent.libs.org.objectweb.asm.commons.Method;
import com.calvevo.agent.libs.org.objectweb.asm.tree.AbstractInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.FieldInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.InsnList;
import com.calvevo.agent.libs.org.objectweb.asm.tree.InsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.IntInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.JumpInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.LabelNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.LdcInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.MethodInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.MethodNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.TryCatchBlockNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.TypeInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.VarInsnNode;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.tracers.AbstractTracerFactory;
import com.calvevo.agent.tracers.ClassMethodSignature;
import com.calvevo.agent.tracers.DefaultTracer;
import com.calvevo.agent.tracers.ITracer;
import com.calvevo.agent.tracers.IgnoreActionTracerFactory;
import com.calvevo.agent.tracers.TracerFactory;

import java.util.Collections;
import java.util.Map;

/**
 * Traces the methods the context names: each call asks the bridge
 * ({@code AgentProxy.instrumentation.createTracer(target, factoryId, class, method, desc, args)}) for a
 * tracer made by the tracer factory of the method's descriptor, registered with the tracer
 * registry, and finishes it with the return value or the exception.
 */
public class InstrumentationVisitor extends ClassVisitor {
    private static final String PROXY = "com/calvevo/agent/proxy/AgentProxy";
    private static final String INSTRUMENTATION = "com/calvevo/agent/proxy/Instrumentation";
    private static final String EXIT_TRACER = "com/calvevo/agent/proxy/ExitTracer";

    private final String className;
    private final Map<Method, InjectDescriptor> methods;

    public InstrumentationVisitor(ClassVisitor cv, String className, TransformContext context, Map<Method, Integer> signatures) {
        super(Opcodes.ASM9, cv);
        this.className = className;
        this.methods = context.getInstrumentedMethods();
    }

    @Override
    public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
        final MethodVisitor next = super.visitMethod(access, name, desc, signature, exceptions);
        final InjectDescriptor descriptor = methods.get(new Method(name, desc));
        if (descriptor == null || name.startsWith("<") || (access & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_NATIVE)) != 0) {
            return next;
        }
        return new MethodNode(Opcodes.ASM9, access, name, desc, signature, exceptions) {
            @Override
            public void visitEnd() {
                int id = register(descriptor instanceof TracerFactory ? (TracerFactory) descriptor : new DescriptorTracerFactory(descriptor));
                trace(this, id);
                Agent.logger.debug("Custom instrumentation: {}.{}{} traced", className, name, desc);
                accept(next);
            }
        };
    }

    private static int register(TracerFactory factory) {
        com.calvevo.agent.services.TracerRegistry registry = AgentServices.getTracerRegistry();
        synchronized (registry) {
            registry.addHandlers(Collections.<com.calvevo.agent.tracers.PointCutInvocationHandler>singletonList(factory));
            return registry.indexOfHandler(factory);
        }
    }

    private void trace(MethodNode method, int id) {
        boolean isStatic = (method.access & Opcodes.ACC_STATIC) != 0;
        Type[] arguments = Type.getArgumentTypes(method.desc);
        int tracer = method.maxLocals;
        int thrown = tracer + 1;
        int value = tracer + 2;
        method.maxLocals += 4;
        InsnList start = new InsnList();
        start.add(new FieldInsnNode(Opcodes.GETSTATIC, PROXY, "instrumentation", "L" + INSTRUMENTATION + ";"));
        start.add(isStatic ? new InsnNode(Opcodes.ACONST_NULL) : new VarInsnNode(Opcodes.ALOAD, 0));
        start.add(new LdcInsnNode(id));
        start.add(new LdcInsnNode(className.replace('/', '.')));
        start.add(new LdcInsnNode(method.name));
        start.add(new LdcInsnNode(method.desc));
        start.add(new LdcInsnNode(arguments.length));
        start.add(new TypeInsnNode(Opcodes.ANEWARRAY, "java/lang/Object"));
        int slot = isStatic ? 0 : 1;
        for (int i = 0; i < arguments.length; i++) {
            start.add(new InsnNode(Opcodes.DUP));
            start.add(new LdcInsnNode(i));
            start.add(new VarInsnNode(arguments[i].getOpcode(Opcodes.ILOAD), slot));
            box(start, arguments[i]);
            start.add(new InsnNode(Opcodes.AASTORE));
            slot += arguments[i].getSize();
        }
        start.add(new MethodInsnNode(Opcodes.INVOKEINTERFACE, INSTRUMENTATION, "createTracer",
                "(Ljava/lang/Object;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)L" + EXIT_TRACER + ";", true));
        start.add(new VarInsnNode(Opcodes.ASTORE, tracer));
        LabelNode begin = new LabelNode();
        start.add(begin);
        Type returnType = Type.getReturnType(method.desc);
        for (AbstractInsnNode insn : method.instructions.toArray()) {
            int opcode = insn.getOpcode();
            if (opcode >= Opcodes.IRETURN && opcode <= Opcodes.RETURN) {
                InsnList finish = new InsnList();
                LabelNode skip = new LabelNode();
                if (opcode != Opcodes.RETURN) {
                    finish.add(new VarInsnNode(returnType.getOpcode(Opcodes.ISTORE), value));
                }
                finish.add(new VarInsnNode(Opcodes.ALOAD, tracer));
                finish.add(new JumpInsnNode(Opcodes.IFNULL, skip));
                finish.add(new VarInsnNode(Opcodes.ALOAD, tracer));
                finish.add(new IntInsnNode(Opcodes.SIPUSH, opcode));
                if (opcode == Opcodes.RETURN) {
                    finish.add(new InsnNode(Opcodes.ACONST_NULL));
                } else {
                    finish.add(new VarInsnNode(returnType.getOpcode(Opcodes.ILOAD), value));
                    box(finish, returnType);
                }
                finish.add(new MethodInsnNode(Opcodes.INVOKEINTERFACE, EXIT_TRACER, "finish", "(ILjava/lang/Object;)V", true));
                finish.add(skip);
                if (opcode != Opcodes.RETURN) {
                    finish.add(new VarInsnNode(returnType.getOpcode(Opcodes.ILOAD), value));
                }
                method.instructions.insertBefore(insn, finish);
            }
        }
        method.instructions.insert(start);
        LabelNode end = new LabelNode();
        LabelNode rethrow = new LabelNode();
        method.instructions.add(end);
        method.instructions.add(new VarInsnNode(Opcodes.ASTORE, thrown));
        method.instructions.add(new VarInsnNode(Opcodes.ALOAD, tracer));
        method.instructions.add(new JumpInsnNode(Opcodes.IFNULL, rethrow));
        method.instructions.add(new VarInsnNode(Opcodes.ALOAD, tracer));
        method.instructions.add(new VarInsnNode(Opcodes.ALOAD, thrown));
        method.instructions.add(new MethodInsnNode(Opcodes.INVOKEINTERFACE, EXIT_TRACER, "finish", "(Ljava/lang/Throwable;)V", true));
        method.instructions.add(rethrow);
        method.instructions.add(new VarInsnNode(Opcodes.ALOAD, thrown));
        method.instructions.add(new InsnNode(Opcodes.ATHROW));
        method.tryCatchBlocks.add(new TryCatchBlockNode(begin, end, end, "java/lang/Throwable"));
        method.localVariables = null;
    }

    private static void box(InsnList code, Type type) {
        String owner;
        switch (type.getSort()) {
            case Type.BOOLEAN: owner = "java/lang/Boolean"; break;
            case Type.BYTE: owner = "java/lang/Byte"; break;
            case Type.CHAR: owner = "java/lang/Character"; break;
            case Type.SHORT: owner = "java/lang/Short"; break;
            case Type.INT: owner = "java/lang/Integer"; break;
            case Type.LONG: owner = "java/lang/Long"; break;
            case Type.FLOAT: owner = "java/lang/Float"; break;
            case Type.DOUBLE: owner = "java/lang/Double"; break;
            default: return;
        }
        code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, "valueOf", "(" + type.getDescriptor() + ")L" + owner + ";", false));
    }

    /**
     * The tracer of a method a rule matched: named by the rule ({@code <prefix>/<class>/<method>} by
     * default), with the parameters and the return value the rule captures as its data; a rule that
     * ignores the action makes the action ignored; one that names the action names it by its naming
     * format, and one that is an action start point starts an action where there is none.
     */
    public static final class DescriptorTracerFactory extends AbstractTracerFactory {
        private final InjectDescriptor descriptor;

        DescriptorTracerFactory(InjectDescriptor descriptor) {
            this.descriptor = descriptor;
        }

        @Override
        public ITracer doGetTracer(Action action, ClassMethodSignature sig, Object object, Object[] args) {
            if (descriptor.isIgnoreTrace()) {
                return new IgnoreActionTracerFactory().getTracer(action, sig, object, args);
            }
            DefaultTracer tracer = new DefaultTracer(action, sig, object) {
                @Override
                protected void doFinish(int opcode, Object returnValue) {
                    for (ExtensionParameter parameter : descriptor.getExtensionParameters()) {
                        capture(this, parameter, returnValue);
                    }
                }
            };
            String metricName = descriptor.getMetricName(descriptor.getExtensionName(), sig.getClassName());
            if (metricName == null) {
                String prefix = descriptor.getMetricPrefix() == null ? "Custom" : descriptor.getMetricPrefix();
                metricName = prefix + "/" + sig.getClassName() + "/" + sig.getMethodName();
            }
            tracer.setMetricName(metricName);
            for (ParameterAttribute attribute : descriptor.getParameterAttributes()) {
                if (args != null && attribute.getIndex() < args.length) {
                    capture(tracer, attribute, args[attribute.getIndex()]);
                }
            }
            if (descriptor.isNameAction() && descriptor.getNamingFormat() != null) {
                tracer.setNamingFormat(ActionNamePriority.CUSTOM, actionName(descriptor.getNamingFormat(), sig, tracer.getBusinessData()));
                tracer.setMetricName(metricName);
            }
            return tracer;
        }

        /** Whether a call of the method starts an action when there is none. */
        public boolean startsAction() {
            return descriptor.isActionStartPoint();
        }

        /** The naming format with the class, the method and each {@code name=attribute} the captured value put in. */
        private static String actionName(String format, ClassMethodSignature sig, Map<String, String> captured) {
            String name = format.replace("{className}", sig.getClassName()).replace("{methodName}", sig.getMethodName());
            for (Map.Entry<String, String> value : captured.entrySet()) {
                name = name.replace("=" + value.getKey(), "=" + value.getValue());
            }
            return name;
        }

        /** Records the value, or what its invoke chain of getters answers, under the attribute name. */
        private static void capture(ITracer tracer, ExtensionParameter parameter, Object value) {
            try {
                if (parameter.getInvokeChain() != null) {
                    for (String getter : parameter.getInvokeChain()) {
                        if (value == null) {
                            break;
                        }
                        java.lang.reflect.Method method = value.getClass().getMethod(getter);
                        method.setAccessible(true);
                        value = method.invoke(value);
                    }
                }
                tracer.recordBusinessID(parameter.getAttributeName(), String.valueOf(value));
            } catch (Throwable t) {
                Agent.logger.debug("Custom instrumentation: {} not captured: {}", parameter.getAttributeName(), t);
            }
        }
    }
}
