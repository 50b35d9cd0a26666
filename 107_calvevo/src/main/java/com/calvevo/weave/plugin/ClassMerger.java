package com.calvevo.weave.plugin;

import com.calvevo.agent.libs.org.objectweb.asm.Handle;
import com.calvevo.agent.libs.org.objectweb.asm.Opcodes;
import com.calvevo.agent.libs.org.objectweb.asm.Type;
import com.calvevo.agent.libs.org.objectweb.asm.commons.Method;
import com.calvevo.agent.libs.org.objectweb.asm.tree.AbstractInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.AnnotationNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.ClassNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.FieldInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.FieldNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.IincInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.InsnList;
import com.calvevo.agent.libs.org.objectweb.asm.tree.InsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.IntInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.InvokeDynamicInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.JumpInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.LabelNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.LdcInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.MethodInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.MethodNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.TryCatchBlockNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.TypeInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.VarInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.analysis.Analyzer;
import com.calvevo.agent.libs.org.objectweb.asm.tree.analysis.AnalyzerException;
import com.calvevo.agent.libs.org.objectweb.asm.tree.analysis.BasicInterpreter;
import com.calvevo.agent.libs.org.objectweb.asm.tree.analysis.BasicValue;
import com.calvevo.agent.libs.org.objectweb.asm.tree.analysis.Frame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Merges one weave class into one target class: a weave method takes the place of the target
 * method's code, the original code inlined where {@code Inspecter.callOriginal()} stands (so no
 * method is added, and already loaded classes can take the result); weave constructor code runs
 * before the target constructors return; {@code @NewField} fields and private helper methods are
 * added; other fields bind the target's.
 */
final class ClassMerger {
    private static final String TRACE = "Lcom/calvevo/api/agent/Trace;";
    private static final String PROXY = "com/calvevo/agent/proxy/AgentProxy";
    private static final String EXIT_TRACER = "com/calvevo/agent/proxy/ExitTracer";
    private static final String ADDED_FIELDS = "com/calvevo/agent/proxy/AddedFields";
    private final PluginRule.InspectClass weave;
    private final ClassNode target;
    private final Set<String> helperKeys = new HashSet<String>();
    /** Interfaces whose added fields woven code reaches through them: kept in {@code AddedFields}. */
    private final Set<String> fieldInterfaces;
    final List<Method> woven = new ArrayList<Method>();
    boolean changed;

    ClassMerger(PluginRule.InspectClass weave, ClassNode target) {
        this(weave, target, new HashSet<String>());
    }

    ClassMerger(PluginRule.InspectClass weave, ClassNode target, Set<String> fieldInterfaces) {
        this.weave = weave;
        this.target = target;
        this.fieldInterfaces = fieldInterfaces;
        for (MethodNode method : weave.node.methods) {
            if (!method.name.startsWith("<") && PluginRule.InspectClass.isHelper(method)
                    && PluginRule.annotation(method.visibleAnnotations, method.invisibleAnnotations, PluginRule.ALL_METHODS) == null) {
                helperKeys.add(method.name + method.desc);
            }
        }
    }

    void merge() throws AnalyzerException {
        if ((target.access & Opcodes.ACC_INTERFACE) != 0) {
            return;
        }
        for (FieldNode field : weave.node.fields) {
            if (PluginRule.InspectClass.isNewField(field) && findField(field.name) == null && !fieldInterfaces.contains(weave.node.name)) {
                target.fields.add(new FieldNode(field.access & ~Opcodes.ACC_FINAL, field.name, field.desc, field.signature, null));
                changed = true;
            }
        }
        for (MethodNode method : weave.node.methods) {
            if ((method.access & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_NATIVE)) != 0) {
                continue;
            }
            if ("<init>".equals(method.name)) {
                mergeConstructor(method);
            } else if ("<clinit>".equals(method.name)) {
                mergeStaticInit(method);
            } else if (PluginRule.annotation(method.visibleAnnotations, method.invisibleAnnotations, PluginRule.ALL_METHODS) != null) {
                weaveAll(method);
            } else if (!helperKeys.contains(method.name + method.desc)) {
                MethodNode original = bridged(findMethod(method.name, method.desc));
                if (original != null && (original.access & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_NATIVE)) == 0) {
                    weaveMethod(method, original);
                    woven.add(new Method(original.name, original.desc));
                    changed = true;
                }
            }
        }
        if (changed) {
            for (MethodNode method : weave.node.methods) {
                if (helperKeys.contains(method.name + method.desc) && findMethod(method.name, method.desc) == null) {
                    MethodNode copy = copy(method);
                    fixOwners(copy, copy);
                    target.methods.add(copy);
                }
            }
        }
    }

    private void weaveMethod(MethodNode weaveMethod, MethodNode original) throws AnalyzerException {
        MethodNode method = copy(weaveMethod);
        fixOwners(method, original);
        for (AbstractInsnNode insn : method.instructions.toArray()) {
            if (insn.getOpcode() == Opcodes.ARETURN && !method.desc.equals(original.desc)) {
                // woven into the method a bridge hands on to: the weave's result is of its covariant type
                method.instructions.insertBefore(insn, new TypeInsnNode(Opcodes.CHECKCAST, Type.getReturnType(original.desc).getInternalName()));
            }
        }
        if (PluginRule.annotation(weaveMethod.visibleAnnotations, weaveMethod.invisibleAnnotations, PluginRule.CATCH_AND_LOG) != null) {
            catchAndLog(method, target.name);
        }
        List<MethodInsnNode> sites = new ArrayList<MethodInsnNode>();
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (isInspecterCall(insn, "callOriginal")) {
                sites.add((MethodInsnNode) insn);
            }
        }
        Frame<BasicValue>[] frames = new Analyzer<BasicValue>(new BasicInterpreter()).analyze(target.name, method);
        int nextLocal = method.maxLocals;
        List<TryCatchBlockNode> inlinedHandlers = new ArrayList<TryCatchBlockNode>();
        for (MethodInsnNode site : sites) {
            Frame<BasicValue> frame = frames[method.instructions.indexOf(site)];
            if (frame == null) {
                method.instructions.set(site, new InsnNode(Opcodes.ACONST_NULL));
                continue;
            }
            InsnList code = new InsnList();
            int[] spills = new int[frame.getStackSize()];
            for (int i = frame.getStackSize() - 1; i >= 0; i--) {
                BasicValue value = frame.getStack(i);
                spills[i] = nextLocal;
                code.add(new VarInsnNode(value.getType().getOpcode(Opcodes.ISTORE), nextLocal));
                nextLocal += value.getSize();
            }
            int base = nextLocal;
            int slot = 0;
            if ((original.access & Opcodes.ACC_STATIC) == 0) {
                code.add(new VarInsnNode(Opcodes.ALOAD, 0));
                code.add(new VarInsnNode(Opcodes.ASTORE, base));
                slot = 1;
            }
            for (Type arg : Type.getArgumentTypes(original.desc)) {
                code.add(new VarInsnNode(arg.getOpcode(Opcodes.ILOAD), slot));
                code.add(new VarInsnNode(arg.getOpcode(Opcodes.ISTORE), base + slot));
                slot += arg.getSize();
            }
            LabelNode end = new LabelNode();
            Map<LabelNode, LabelNode> labels = cloneLabels(original.instructions);
            for (AbstractInsnNode insn = original.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                int opcode = insn.getOpcode();
                if (opcode >= Opcodes.IRETURN && opcode <= Opcodes.RETURN) {
                    code.add(new JumpInsnNode(Opcodes.GOTO, end));
                } else if (insn.getType() != AbstractInsnNode.FRAME) {
                    AbstractInsnNode clone = insn.clone(labels);
                    if (clone instanceof VarInsnNode) {
                        ((VarInsnNode) clone).var += base;
                    } else if (clone instanceof IincInsnNode) {
                        ((IincInsnNode) clone).var += base;
                    }
                    code.add(clone);
                }
            }
            for (TryCatchBlockNode block : original.tryCatchBlocks) {
                inlinedHandlers.add(new TryCatchBlockNode(labels.get(block.start), labels.get(block.end), labels.get(block.handler), block.type));
            }
            code.add(end);
            box(code, Type.getReturnType(original.desc));
            nextLocal = base + Math.max(original.maxLocals, slot);
            if (spills.length > 0) {
                int result = nextLocal++;
                code.add(new VarInsnNode(Opcodes.ASTORE, result));
                for (int i = 0; i < spills.length; i++) {
                    code.add(new VarInsnNode(frame.getStack(i).getType().getOpcode(Opcodes.ILOAD), spills[i]));
                }
                code.add(new VarInsnNode(Opcodes.ALOAD, result));
            }
            method.instructions.insert(site, code);
            method.instructions.remove(site);
        }
        inlinedHandlers.addAll(method.tryCatchBlocks);
        original.instructions = method.instructions;
        original.tryCatchBlocks = inlinedHandlers;
        original.maxLocals = nextLocal;
        original.maxStack = Math.max(method.maxStack, original.maxStack) + 4;
        original.localVariables = null;
        original.visibleLocalVariableAnnotations = null;
        original.invisibleLocalVariableAnnotations = null;
        original.visibleAnnotations = addAnnotations(original.visibleAnnotations, weaveMethod.visibleAnnotations);
        original.invisibleAnnotations = addAnnotations(original.invisibleAnnotations, weaveMethod.invisibleAnnotations);
        AnnotationNode trace = PluginRule.annotation(weaveMethod.visibleAnnotations, weaveMethod.invisibleAnnotations, TRACE);
        if (trace != null) {
            trace(original, trace);
        }
    }

    /**
     * Runs the woven method's code in the tracer {@code @Trace} asks the agent for, finished at each
     * return and, with the throwable, when the method throws.
     */
    void trace(MethodNode method, AnnotationNode trace) {
        Object metricName = PluginRule.value(trace, "metricName");
        int tracer = method.maxLocals;
        int thrown = tracer + 1;
        method.maxLocals += 2;
        InsnList start = new InsnList();
        start.add(new FieldInsnNode(Opcodes.GETSTATIC, PROXY, "instrumentation", "Lcom/calvevo/agent/proxy/Instrumentation;"));
        start.add((method.access & Opcodes.ACC_STATIC) == 0 ? new VarInsnNode(Opcodes.ALOAD, 0) : new InsnNode(Opcodes.ACONST_NULL));
        // a helper class defined under a name of its own is traced under the name its module gave it
        start.add(new LdcInsnNode(target.name.replace('/', '.').replaceAll("\\$calvevo[0-9a-f]{8}$", "")));
        start.add(new LdcInsnNode(method.name));
        start.add(new LdcInsnNode(method.desc));
        start.add(new LdcInsnNode(metricName == null ? "" : metricName));
        // an async method joins the action a token links it to: it starts none of its own
        boolean async = Boolean.TRUE.equals(PluginRule.value(trace, "async"));
        boolean dispatcher = Boolean.TRUE.equals(PluginRule.value(trace, "dispatcher")) && !async;
        // an async dispatcher (every Runnable's run, also a pool thread's whole life) waits for no token: it would hold the action
        async = async && !Boolean.TRUE.equals(PluginRule.value(trace, "dispatcher"));
        start.add(new InsnNode(dispatcher ? Opcodes.ICONST_1 : Opcodes.ICONST_0));
        start.add(new InsnNode(Boolean.TRUE.equals(PluginRule.value(trace, "leaf")) ? Opcodes.ICONST_1 : Opcodes.ICONST_0));
        start.add(new InsnNode(async ? Opcodes.ICONST_1 : Opcodes.ICONST_0));
        start.add(new MethodInsnNode(Opcodes.INVOKEINTERFACE, "com/calvevo/agent/proxy/Instrumentation", "createTracer",
                "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ZZZ)Lcom/calvevo/agent/proxy/ExitTracer;", true));
        start.add(new VarInsnNode(Opcodes.ASTORE, tracer));
        LabelNode begin = new LabelNode();
        start.add(begin);
        for (AbstractInsnNode insn : method.instructions.toArray()) {
            int opcode = insn.getOpcode();
            if (opcode >= Opcodes.IRETURN && opcode <= Opcodes.RETURN) {
                InsnList finish = new InsnList();
                LabelNode skip = new LabelNode();
                finish.add(new VarInsnNode(Opcodes.ALOAD, tracer));
                finish.add(new JumpInsnNode(Opcodes.IFNULL, skip));
                finish.add(new VarInsnNode(Opcodes.ALOAD, tracer));
                finish.add(new IntInsnNode(Opcodes.SIPUSH, opcode));
                finish.add(new InsnNode(Opcodes.ACONST_NULL));
                finish.add(new MethodInsnNode(Opcodes.INVOKEINTERFACE, EXIT_TRACER, "finish", "(ILjava/lang/Object;)V", true));
                finish.add(skip);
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
        method.maxStack = Math.max(method.maxStack, 10);
    }

    private void mergeConstructor(MethodNode weaveConstructor) {
        MethodNode method = copy(weaveConstructor);
        fixOwners(method, null);
        List<AbstractInsnNode> body = constructorBody(method, target.name);
        if (body.isEmpty()) {
            return;
        }
        boolean all = PluginRule.annotation(weaveConstructor.visibleAnnotations, weaveConstructor.invisibleAnnotations, PluginRule.ALL_CONSTRUCTORS) != null
                || PluginRule.annotation(weave.node.visibleAnnotations, weave.node.invisibleAnnotations, PluginRule.ALL_CONSTRUCTORS) != null;
        List<MethodNode> constructors = new ArrayList<MethodNode>();
        MethodNode same = findMethod("<init>", method.desc);
        if (!all && same != null) {
            constructors.add(same);
        } else if (all || "()V".equals(method.desc)) {
            for (MethodNode candidate : target.methods) {
                if ("<init>".equals(candidate.name) && !delegates(candidate)) {
                    constructors.add(candidate);
                }
            }
        }
        int argSize = Type.getArgumentsAndReturnSizes(method.desc) >> 2;
        for (MethodNode constructor : constructors) {
            for (AbstractInsnNode insn = constructor.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                if (insn.getOpcode() == Opcodes.RETURN) {
                    InsnList code = cloneBody(body, method, argSize, constructor.maxLocals, constructor);
                    constructor.instructions.insertBefore(insn, code);
                }
            }
            constructor.maxLocals += method.maxLocals;
            constructor.maxStack = Math.max(constructor.maxStack, method.maxStack);
            constructor.localVariables = null;
            woven.add(new Method(constructor.name, constructor.desc));
            changed = true;
        }
    }

    private void mergeStaticInit(MethodNode weaveInit) {
        MethodNode method = copy(weaveInit);
        fixOwners(method, null);
        List<AbstractInsnNode> body = new ArrayList<AbstractInsnNode>();
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            body.add(insn);
        }
        removeBindings(body);
        if (isTrivial(body)) {
            return;
        }
        MethodNode init = findMethod("<clinit>", "()V");
        if (init == null) {
            init = new MethodNode(Opcodes.ACC_STATIC, "<clinit>", "()V", null, null);
            init.instructions.add(new InsnNode(Opcodes.RETURN));
            target.methods.add(init);
        }
        InsnList code = cloneBody(body, method, 0, init.maxLocals, init);
        init.instructions.insert(code);
        init.maxLocals += method.maxLocals;
        init.maxStack = Math.max(init.maxStack, method.maxStack);
        init.localVariables = null;
        woven.add(new Method("<clinit>", "()V"));
        changed = true;
    }

    /**
     * An {@code @InspectAllMethods} weave method: its code runs first in each method of the class that is
     * neither private nor static (as a bean's proxy sees them; with the weave method's {@code @InspectWithAnnotation},
     * those that carry one of its annotations), in the tracer its {@code @Trace} asks for.
     */
    @SuppressWarnings("unchecked")
    private void weaveAll(MethodNode weaveMethod) {
        AnnotationNode only = PluginRule.annotation(weaveMethod.visibleAnnotations, weaveMethod.invisibleAnnotations, PluginRule.WITH_ANNOTATION);
        List<String> names = only == null ? null : (List<String>) PluginRule.value(only, "annotationClasses");
        AnnotationNode trace = PluginRule.annotation(weaveMethod.visibleAnnotations, weaveMethod.invisibleAnnotations, TRACE);
        for (MethodNode method : target.methods) {
            if (!method.name.startsWith("<") && (method.access & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_NATIVE | Opcodes.ACC_SYNTHETIC
                    | Opcodes.ACC_BRIDGE | Opcodes.ACC_PRIVATE | Opcodes.ACC_STATIC)) == 0 && (names == null || hasAnnotation(method, names))) {
                MethodNode body = copy(weaveMethod);
                fixOwners(body, method);
                List<AbstractInsnNode> insns = new ArrayList<AbstractInsnNode>(java.util.Arrays.asList(body.instructions.toArray()));
                method.instructions.insert(cloneBody(insns, body, (body.access & Opcodes.ACC_STATIC) == 0 ? 1 : 0, method.maxLocals, method));
                method.maxLocals += body.maxLocals;
                method.maxStack = Math.max(method.maxStack, body.maxStack + 8);
                method.localVariables = null;
                method.visibleAnnotations = addAnnotations(method.visibleAnnotations, weaveMethod.visibleAnnotations);
                method.invisibleAnnotations = addAnnotations(method.invisibleAnnotations, weaveMethod.invisibleAnnotations);
                if (trace != null) {
                    trace(method, trace);
                }
                woven.add(new Method(method.name, method.desc));
                changed = true;
            }
        }
    }

    private static boolean hasAnnotation(MethodNode method, List<String> names) {
        for (String name : names) {
            String desc = "L" + name.replace('.', '/') + ";";
            if (PluginRule.annotation(method.visibleAnnotations, method.invisibleAnnotations, desc) != null) {
                return true;
            }
        }
        return false;
    }

    /** The weave constructor's code after its super call, without field bindings; empty when it does nothing. */
    static List<AbstractInsnNode> constructorBody(MethodNode constructor, String owner) {
        List<AbstractInsnNode> body = new ArrayList<AbstractInsnNode>();
        AbstractInsnNode superCall = superCall(constructor);
        for (AbstractInsnNode insn = superCall == null ? null : superCall.getNext(); insn != null; insn = insn.getNext()) {
            body.add(insn);
        }
        removeBindings(body);
        return isTrivial(body) ? new ArrayList<AbstractInsnNode>() : body;
    }

    /** The constructor's call of its super (or this) constructor: the first {@code <init>} call no {@code new} waits for. */
    private static AbstractInsnNode superCall(MethodNode constructor) {
        int pending = 0;
        for (AbstractInsnNode insn = constructor.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (insn.getOpcode() == Opcodes.NEW) {
                pending++;
            } else if (insn.getOpcode() == Opcodes.INVOKESPECIAL && "<init>".equals(((MethodInsnNode) insn).name)) {
                if (pending == 0) {
                    return insn;
                }
                pending--;
            }
        }
        return null;
    }

    private boolean delegates(MethodNode constructor) {
        AbstractInsnNode call = superCall(constructor);
        return call != null && target.name.equals(((MethodInsnNode) call).owner);
    }

    /** Drops {@code field = Inspecter.callOriginal()} (the field binds the target's); other callOriginal calls give null. */
    private static void removeBindings(List<AbstractInsnNode> body) {
        for (int i = 0; i < body.size(); i++) {
            if (!isInspecterCall(body.get(i), "callOriginal")) {
                continue;
            }
            int last = i + 1;
            while (last < body.size() && (body.get(last).getOpcode() == Opcodes.CHECKCAST
                    || body.get(last).getType() == AbstractInsnNode.LABEL || body.get(last).getType() == AbstractInsnNode.LINE
                    || body.get(last).getOpcode() == Opcodes.INVOKEVIRTUAL && ((MethodInsnNode) body.get(last)).name.endsWith("Value"))) {
                last++;
            }
            int opcode = last < body.size() ? body.get(last).getOpcode() : -1;
            int first = i;
            if (opcode == Opcodes.PUTFIELD && i > 0 && body.get(i - 1).getOpcode() == Opcodes.ALOAD && ((VarInsnNode) body.get(i - 1)).var == 0) {
                first = i - 1;
            } else if (opcode != Opcodes.PUTSTATIC) {
                body.set(i, new InsnNode(Opcodes.ACONST_NULL));
                continue;
            }
            for (int j = last; j >= first; j--) {
                body.remove(j);
            }
            i = first - 1;
        }
    }

    private static boolean isTrivial(List<AbstractInsnNode> body) {
        for (AbstractInsnNode insn : body) {
            if (insn.getOpcode() >= 0 && insn.getOpcode() != Opcodes.RETURN) {
                return false;
            }
        }
        return true;
    }

    /** Copies constructor or initializer code for insertion: returns become jumps past it, its own locals move above the target's. */
    private InsnList cloneBody(List<AbstractInsnNode> body, MethodNode from, int argSize, int localBase, MethodNode into) {
        Map<LabelNode, LabelNode> labels = cloneLabels(from.instructions);
        InsnList code = new InsnList();
        LabelNode end = new LabelNode();
        for (AbstractInsnNode insn : body) {
            if (insn.getOpcode() == Opcodes.RETURN) {
                code.add(new JumpInsnNode(Opcodes.GOTO, end));
            } else if (insn.getType() != AbstractInsnNode.FRAME) {
                AbstractInsnNode clone = insn.clone(labels);
                if (clone instanceof VarInsnNode && ((VarInsnNode) clone).var >= argSize) {
                    ((VarInsnNode) clone).var += localBase;
                } else if (clone instanceof IincInsnNode && ((IincInsnNode) clone).var >= argSize) {
                    ((IincInsnNode) clone).var += localBase;
                }
                code.add(clone);
            }
        }
        code.add(end);
        List<TryCatchBlockNode> blocks = new ArrayList<TryCatchBlockNode>();
        for (TryCatchBlockNode block : from.tryCatchBlocks) {
            if (body.contains(block.start)) {
                blocks.add(new TryCatchBlockNode(labels.get(block.start), labels.get(block.end), labels.get(block.handler), block.type));
            }
        }
        blocks.addAll(into.tryCatchBlocks);
        into.tryCatchBlocks = blocks;
        return code;
    }

    /** Points weave-class members at the woven class and replaces the Inspecter calls other than callOriginal. */
    private void fixOwners(MethodNode code, MethodNode original) {
        InsnList instructions = code.instructions;
        String weaveName = weave.node.name;
        for (AbstractInsnNode insn = instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (insn instanceof FieldInsnNode && fieldInterfaces.contains(((FieldInsnNode) insn).owner)) {
                insn = addedField(code, (FieldInsnNode) insn);
            } else if (insn instanceof FieldInsnNode && ((FieldInsnNode) insn).owner.equals(weaveName)) {
                ((FieldInsnNode) insn).owner = target.name;
            } else if (insn instanceof MethodInsnNode) {
                MethodInsnNode call = (MethodInsnNode) insn;
                if (call.owner.equals(weaveName) && helperKeys.contains(call.name + call.desc)) {
                    call.owner = target.name;
                    call.itf = false;
                    if (call.getOpcode() == Opcodes.INVOKEINTERFACE) {
                        call.setOpcode(Opcodes.INVOKEVIRTUAL);
                    }
                } else if (call.owner.equals(PluginRule.INSPECTER) && !"callOriginal".equals(call.name)) {
                    AbstractInsnNode value;
                    if ("getImplementationTitle".equals(call.name)) {
                        value = new LdcInsnNode(weave.rule.getName());
                    } else if ("getMethodName".equals(call.name)) {
                        value = original == null ? new InsnNode(Opcodes.ACONST_NULL) : new LdcInsnNode(original.name);
                    } else if ("getTargetClass".equals(call.name)) {
                        value = new LdcInsnNode(Type.getObjectType(target.name));
                    } else if ("getClassAnnotation".equals(call.name)
                            || "getMethodAnnotation".equals(call.name) && original != null && !original.name.startsWith("<")) {
                        // the annotation read by reflection from the target class or method: annotationClass -> target, annotationClass
                        InsnList find = new InsnList();
                        find.add(new LdcInsnNode(Type.getObjectType(target.name)));
                        String owner = "java/lang/Class";
                        if ("getMethodAnnotation".equals(call.name)) {
                            Type[] args = Type.getArgumentTypes(original.desc);
                            find.add(new LdcInsnNode(original.name));
                            find.add(new LdcInsnNode(args.length));
                            find.add(new TypeInsnNode(Opcodes.ANEWARRAY, "java/lang/Class"));
                            for (int i = 0; i < args.length; i++) {
                                find.add(new InsnNode(Opcodes.DUP));
                                find.add(new LdcInsnNode(i));
                                find.add(args[i].getSort() >= Type.ARRAY ? new LdcInsnNode(args[i])
                                        : new FieldInsnNode(Opcodes.GETSTATIC, boxes(args[i]), "TYPE", "Ljava/lang/Class;"));
                                find.add(new InsnNode(Opcodes.AASTORE));
                            }
                            find.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, owner, "getDeclaredMethod",
                                    "(Ljava/lang/String;[Ljava/lang/Class;)Ljava/lang/reflect/Method;", false));
                            owner = "java/lang/reflect/Method";
                        }
                        find.add(new InsnNode(Opcodes.SWAP));
                        instructions.insertBefore(call, find);
                        value = new MethodInsnNode(Opcodes.INVOKEVIRTUAL, owner, "getAnnotation",
                                "(Ljava/lang/Class;)Ljava/lang/annotation/Annotation;", false);
                    } else {
                        instructions.insertBefore(call, new InsnNode(Opcodes.POP));
                        value = new InsnNode(Opcodes.ACONST_NULL);
                    }
                    instructions.set(call, value);
                    insn = value;
                }
            } else if (insn instanceof InvokeDynamicInsnNode) {
                Object[] args = ((InvokeDynamicInsnNode) insn).bsmArgs.clone();
                ((InvokeDynamicInsnNode) insn).bsmArgs = args;
                for (int i = 0; i < args.length; i++) {
                    if (args[i] instanceof Handle && ((Handle) args[i]).getOwner().equals(weaveName)
                            && helperKeys.contains(((Handle) args[i]).getName() + ((Handle) args[i]).getDesc())) {
                        Handle handle = (Handle) args[i];
                        args[i] = new Handle(handle.getTag(), target.name, handle.getName(), handle.getDesc(), false);
                    }
                }
            }
        }
    }

    /**
     * Turns a read or write of a field reached through an interface into a call of {@code AddedFields}
     * (boxing a primitive, whose absent value is its zero); returns the last instruction put in its place.
     */
    static AbstractInsnNode addedField(MethodNode code, FieldInsnNode insn) {
        if (insn.getOpcode() == Opcodes.GETSTATIC || insn.getOpcode() == Opcodes.PUTSTATIC) {
            return insn;
        }
        Type type = Type.getType(insn.desc);
        InsnList calls = new InsnList();
        if (insn.getOpcode() == Opcodes.PUTFIELD) {
            box(calls, type);
            calls.add(new LdcInsnNode(insn.name));
            calls.add(new MethodInsnNode(Opcodes.INVOKESTATIC, ADDED_FIELDS, "set", "(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/String;)V", false));
        } else {
            calls.add(new LdcInsnNode(insn.name));
            if (type.getSort() < Type.ARRAY) {
                calls.add(new InsnNode(type.getSort() == Type.LONG ? Opcodes.LCONST_0 : type.getSort() == Type.FLOAT ? Opcodes.FCONST_0
                        : type.getSort() == Type.DOUBLE ? Opcodes.DCONST_0 : Opcodes.ICONST_0));
                box(calls, type);
            } else {
                calls.add(new InsnNode(Opcodes.ACONST_NULL));
            }
            calls.add(new MethodInsnNode(Opcodes.INVOKESTATIC, ADDED_FIELDS, "get", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/Object;)Ljava/lang/Object;", false));
            if (type.getSort() < Type.ARRAY) {
                String box = ((MethodInsnNode) calls.getLast().getPrevious()).owner;
                calls.add(new TypeInsnNode(Opcodes.CHECKCAST, box));
                calls.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, box, type.getClassName() + "Value", "()" + insn.desc, false));
            } else {
                calls.add(new TypeInsnNode(Opcodes.CHECKCAST, type.getInternalName()));
            }
        }
        AbstractInsnNode last = calls.getLast();
        code.instructions.insert(insn, calls);
        code.instructions.remove(insn);
        code.maxStack += 4;
        return last;
    }

    /** Wraps the method's code in a handler that logs any throwable through the agent's logger and returns a default value. */
    static void catchAndLog(MethodNode method, String owner) {
        if (method.name.startsWith("<") || method.instructions.size() == 0) {
            return;
        }
        LabelNode start = new LabelNode();
        LabelNode end = new LabelNode();
        LabelNode handler = new LabelNode();
        int local = method.maxLocals++;
        method.instructions.insert(start);
        method.instructions.add(end);
        method.instructions.add(handler);
        method.instructions.add(new VarInsnNode(Opcodes.ASTORE, local));
        method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/calvevo/agent/proxy/AgentProxy", "getAgent", "()Lcom/calvevo/agent/proxy/Agent;", false));
        method.instructions.add(new MethodInsnNode(Opcodes.INVOKEINTERFACE, "com/calvevo/agent/proxy/Agent", "getLogger", "()Lcom/calvevo/api/agent/Logger;", true));
        method.instructions.add(new VarInsnNode(Opcodes.ALOAD, local));
        method.instructions.add(new LdcInsnNode("Calvevo: " + owner.replace('/', '.') + "." + method.name + " failed"));
        method.instructions.add(new InsnNode(Opcodes.ICONST_0));
        method.instructions.add(new TypeInsnNode(Opcodes.ANEWARRAY, "java/lang/Object"));
        method.instructions.add(new MethodInsnNode(Opcodes.INVOKEINTERFACE, "com/calvevo/api/agent/Logger", "debug",
                "(Ljava/lang/Throwable;Ljava/lang/String;[Ljava/lang/Object;)V", true));
        Type type = Type.getReturnType(method.desc);
        switch (type.getSort()) {
            case Type.VOID:
                break;
            case Type.OBJECT:
            case Type.ARRAY:
                method.instructions.add(new InsnNode(Opcodes.ACONST_NULL));
                break;
            case Type.LONG:
                method.instructions.add(new InsnNode(Opcodes.LCONST_0));
                break;
            case Type.FLOAT:
                method.instructions.add(new InsnNode(Opcodes.FCONST_0));
                break;
            case Type.DOUBLE:
                method.instructions.add(new InsnNode(Opcodes.DCONST_0));
                break;
            default:
                method.instructions.add(new InsnNode(Opcodes.ICONST_0));
        }
        method.instructions.add(new InsnNode(type.getOpcode(Opcodes.IRETURN)));
        method.tryCatchBlocks.add(new TryCatchBlockNode(start, end, handler, "java/lang/Throwable"));
        method.maxStack = Math.max(method.maxStack, 4);
    }

    static boolean isInspecterCall(AbstractInsnNode insn, String name) {
        return insn instanceof MethodInsnNode && PluginRule.INSPECTER.equals(((MethodInsnNode) insn).owner)
                && name.equals(((MethodInsnNode) insn).name);
    }

    /** The wrapper class of a primitive type. */
    private static String boxes(Type type) {
        String[] boxes = {"java/lang/Void", "java/lang/Boolean", "java/lang/Character", "java/lang/Byte", "java/lang/Short",
                "java/lang/Integer", "java/lang/Float", "java/lang/Long", "java/lang/Double"};
        return boxes[type.getSort()];
    }

    /** Leaves the original's result as callOriginal's would be: an object (boxed, or null for void). */
    private static void box(InsnList code, Type type) {
        if (type.getSort() == Type.VOID) {
            code.add(new InsnNode(Opcodes.ACONST_NULL));
        } else if (type.getSort() < Type.ARRAY) {
            String box = boxes(type);
            code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, box, "valueOf", "(" + type.getDescriptor() + ")L" + box + ";", false));
        }
    }

    private static Map<LabelNode, LabelNode> cloneLabels(InsnList instructions) {
        Map<LabelNode, LabelNode> labels = new HashMap<LabelNode, LabelNode>();
        for (AbstractInsnNode insn = instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (insn instanceof LabelNode) {
                labels.put((LabelNode) insn, new LabelNode());
            }
        }
        return labels;
    }

    private static MethodNode copy(MethodNode method) {
        MethodNode copy = new MethodNode(Opcodes.ASM9, method.access, method.name, method.desc, method.signature,
                method.exceptions.toArray(new String[0]));
        // a weave method is copied on every thread that weaves: each copy gets label nodes of its own
        synchronized (method) {
            method.instructions.resetLabels();
            method.accept(copy);
        }
        return copy;
    }

    private static List<AnnotationNode> addAnnotations(List<AnnotationNode> to, List<AnnotationNode> from) {
        if (from == null) {
            return to;
        }
        List<AnnotationNode> result = to == null ? new ArrayList<AnnotationNode>() : to;
        for (AnnotationNode annotation : from) {
            boolean present = false;
            for (AnnotationNode existing : result) {
                present |= existing.desc.equals(annotation.desc);
            }
            if (!present && !annotation.desc.startsWith("Lcom/calvevo/api/agent/inspect/")
                    && !annotation.desc.equals(PluginRule.CATCH_AND_LOG)) {
                result.add(annotation);
            }
        }
        return result.isEmpty() ? null : result;
    }

    private FieldNode findField(String name) {
        for (FieldNode field : target.fields) {
            if (field.name.equals(name)) {
                return field;
            }
        }
        return null;
    }

    /**
     * The method a bridge method hands on to (same name and parameters, covariant return), which its weave applies to:
     * the bridge reaches it, so the call is traced once whichever way it is made; any other method itself.
     */
    private MethodNode bridged(MethodNode method) {
        for (MethodNode covariant : target.methods) {
            if (method != null && (method.access & Opcodes.ACC_BRIDGE) != 0 && (covariant.access & Opcodes.ACC_BRIDGE) == 0
                    && covariant.name.equals(method.name) && covariant.desc.startsWith(method.desc.substring(0, method.desc.indexOf(')') + 1))) {
                return covariant;
            }
        }
        return method;
    }

    private MethodNode findMethod(String name, String desc) {
        for (MethodNode method : target.methods) {
            if (method.name.equals(name) && method.desc.equals(desc)) {
                return method;
            }
        }
        return null;
    }
}
