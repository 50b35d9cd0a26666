/*
 * Wraps decode on implementations of the Scrooge ThriftStructCodec interface to pull agent
 * metadata from the decoded struct's _passthroughFields map. The ThriftSide attribute, set earlier
 * by the server handler or client encode hooks, picks the branch. On the server, the CalvevoID
 * fragment is passed to the transaction state as request metadata. On the client, the
 * CalvevoTxData payload is attached to the nearest External parent trace. The decoded struct is
 * returned unchanged in every case.
 */
package com.twitter.scrooge;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;

import scala.collection.Iterator;
import scala.collection.Map;

@Inspect(type = MatchType.Interface)
public class ThriftStructCodec<T extends ThriftStruct> {

    @Trace
    public T decode(TProtocol tProtocol) throws TException {
        // Decoding happens first, and the scan below only reads the resulting struct.
        T reuslt = (T)Inspecter.callOriginal();

        Object passthroughFields = null;

        try {
            // The field is read by reflection. A struct without it makes this fail, which is
            // logged, and passthroughFields then stays null so the whole scan is skipped.
            passthroughFields = Invoker.getFieldValue(reuslt, "_passthroughFields");
        } catch (Exception e1) {
            AgentProxy.getAgent().getLogger().debug(e1, "Finagle: Invoker {}.{} error: {}.", reuslt, "_passthroughFields",
                                                    e1.getMessage());
        }

        if (null != passthroughFields && passthroughFields instanceof Map) {

            Object _thriftSide = null;
            // Without an action or attribute map, thriftSice stays null, and every blob then falls
            // through both branches untouched.
            if (null != AgentProxy.getAgent().getAction() && null != AgentProxy.getAgent().getAction().getAgentAttributes()) {
                _thriftSide = AgentProxy.getAgent().getAction().getAgentAttributes().get("ThriftSide");
            }
            String thriftSice = null;
            if (null != _thriftSide) {
                if (_thriftSide instanceof String) {
                    thriftSice = (String)_thriftSide;
                }
            }

            try {
                Map<Object, TFieldBlob> fileds = (Map<Object, TFieldBlob>)passthroughFields;
                if (null != fileds) {

                    // Only the map's values are walked. Each blob's bytes are turned into a String
                    // with the platform default charset.
                    Iterator<TFieldBlob> it = fileds.valuesIterator();
                    while (it.hasNext()) {
                        TFieldBlob tField = it.next();
                        if (null == tField) {
                            continue;
                        }
                        byte[] data = tField.data();
                        if (null == data) {
                            continue;
                        }

                        String _result = new String(data);

                        if (null != thriftSice && "server".equals(thriftSice)) {

                            if (null != _result && _result.contains("CalvevoID")) {
                                int start = _result.indexOf("CalvevoID");
                                int end = _result.indexOf("}", start);
                                // For text xy{"CalvevoID":...} the key starts at index 4, so the
                                // slice begins two characters earlier at the opening brace and
                                // ends at the first closing brace after the key. The slice is
                                // passed on only when start exceeds 2 and end exceeds 30; a
                                // missing brace gives end -1, which fails.
                                if ((start - 2) > 0 && end > 30) {
                                    String calvevoId = _result.substring(start - 2, end + 1);
                                    AgentProxy.getAgent().getAction().getTransactionState().processRequestMetadata(calvevoId);
                                }
                            }
                        } else if (null != thriftSice && "client".equals(thriftSice)) {
                            if (null != _result && _result.contains("CalvevoTxData")) {
                                // Adding 15 skips the 13-character key plus its closing quote and
                                // colon. For "CalvevoTxData":{"a":1}} the value starts at the
                                // inner brace, and dropping the last character leaves {"a":1}. A
                                // key too near the end makes substring throw into the catch.
                                int start = _result.indexOf("CalvevoTxData") + 15;//CalvevoTxData":
                                String calvevoTxData = _result.substring(start, _result.length() - 1);
                                Action action = AgentProxy.getAgent().getAction();
                                Object tracedMethod = action.getTracedMethod();
                                TracedMethod rootThriftTrace = null;
                                int i = 0;
                                // walk up at most 10 parents looking for the external call trace
                                do {
                                    i++;
                                    if (null != tracedMethod) {
                                        // The search starts at the current traced method's parent,
                                        // never the method itself, and moves one level up on each
                                        // pass.
                                        rootThriftTrace = ((TracedMethod)tracedMethod).getParentTracedMethod();
                                        // The first ancestor whose metric name starts with
                                        // External receives txData as JSON plus the transaction
                                        // id, and the walk stops there.
                                        if (null != rootThriftTrace && rootThriftTrace.getMetricNameAsString().startsWith("External")) {
                                            rootThriftTrace.setParametersWithJsonValue("txData", calvevoTxData);
                                            rootThriftTrace.setParameters("txId", AgentProxy.getAgent().getAction()
                                                                                            .getTransactionState().getTransactionId());
                                            CalveVo.getAgent().getLogger().debug("Process thrift response info:{}", _result);
                                            break;
                                        } else {
                                            tracedMethod = rootThriftTrace;
                                        }
                                    } else {
                                        break;
                                    }
                                } while (rootThriftTrace != null && i < 10);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                // Any failure in the scan, such as map values that are not TFieldBlob, is logged,
                // and decode still returns the struct.
                AgentProxy.getAgent().getLogger().debug(e, "Finagle: ThriftStructCodec.decoder error: {}", e);
            }
        }

        return reuslt;
    }

}
