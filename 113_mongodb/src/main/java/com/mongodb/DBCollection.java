/*
 * Wraps MongoDB collection operations so that each successful call is reported to the monitoring
 * agent as an external NoSQL call, and each failing call is recorded as an error. Every wrapper
 * follows the same order: it runs the intercepted driver method through Inspecter.callOriginal,
 * then passes an operation label plus the host and port from getDB().getMongo().getAddress() to
 * instrument, then returns the driver's result unchanged. Any RuntimeException in that sequence
 * goes to CalveVo.noticeError and is rethrown, so callers still see the same failure.
 */
package com.mongodb;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;
import com.calvevo.agent.proxy.external.ExternalParametersFactory;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.TracedMethod;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.util.Iterator;
import java.util.List;

/**
 * The methods share no state; each one reads the database, server address and collection name
 * fresh on every call.
 */
@Inspect(type = MatchType.BaseClass)
public abstract class DBCollection {

	/**
	 * Builds a MongoDB NoSQL external descriptor from the operation label, host, port, collection
	 * name (getName) and database name (getDB().getName()), and reports it on the traced method
	 * obtained from AgentProxy.
	 */
	private void instrument(TracedMethod tracedMethod, String operation, String hostname, int port) {
		AgentProxy.getAgent().getTracedMethod().reportAsExternal(ExternalParametersFactory.createForNoSQL(DatastoreVendor.MongoDB.name(), getName(),
				 operation, hostname, port, getDB().getName()));
	}

	/**
	 * Source of the database name for the report and of the Mongo client whose address gives host
	 * and port.
	 */
	public abstract DB getDB();

	/**
	 * Supplies the collection name that instrument sends with every report.
	 */
	public abstract String getName();

    /**
     * Overload without an encoder; it is reported under the same "find" label as the overload
     * below.
     */
    @Trace(leaf = true)
    Iterator<DBObject> __find(DBObject ref, DBObject fields, int numToSkip, int batchSize, int limit, int options, ReadPreference readPreference,
                            DBDecoder dbDecoder) throws MongoException {
    	try {
            // The driver call runs before any reporting, so a failed query never reaches
            // instrument and is only recorded through the catch block.
            Iterator<DBObject> result = (Iterator<DBObject>) Inspecter.callOriginal();
            instrument(CalveVo.getAgent().getTracedMethod(), "find", getDB().getMongo().getAddress().getHost(), getDB().getMongo().getAddress().getPort());
            return result;
        } catch (RuntimeException mongoException) {
            CalveVo.noticeError(mongoException);
            throw mongoException;
        }
    }
    
    /**
     * Same flow as the overload above, for the variant that also takes a DBEncoder.
     */
    @Trace(leaf = true)
    Iterator<DBObject> __find(DBObject ref, DBObject fields, int numToSkip, int batchSize, int limit, int options, ReadPreference readPreference, 
                                   DBDecoder dbDecoder, DBEncoder dbEncoder) throws MongoException {
    	try {
            Iterator<DBObject> result = (Iterator<DBObject>) Inspecter.callOriginal();
            instrument(CalveVo.getAgent().getTracedMethod(), "find", getDB().getMongo().getAddress().getHost(), getDB().getMongo().getAddress().getPort());
            return result;
        } catch (RuntimeException mongoException) {
            CalveVo.noticeError(mongoException);
            throw mongoException;
        }
    }

    /**
     * The whole array passed in is reported as one "insert" call, however many documents it holds.
     */
    @Trace(leaf = true)
    public WriteResult insert(DBObject[] arr, WriteConcern concern) throws MongoException {
    	try {
            WriteResult writeResult = (WriteResult) Inspecter.callOriginal();
            instrument(CalveVo.getAgent().getTracedMethod(), "insert", getDB().getMongo().getAddress().getHost(), getDB().getMongo().getAddress().getPort());
            return writeResult;
        } catch (RuntimeException mongoException) {
            CalveVo.noticeError(mongoException);
            throw mongoException;
        }
    }

    /**
     * Reported as a single "update" call whether upsert or multi is set.
     */
    @Trace(leaf = true)
    public WriteResult update(DBObject query, DBObject o, boolean upsert, boolean multi, WriteConcern concern) throws MongoException {
    	try {
            WriteResult writeResult = (WriteResult) Inspecter.callOriginal();
            instrument(CalveVo.getAgent().getTracedMethod(), "update", getDB().getMongo().getAddress().getHost(), getDB().getMongo().getAddress().getPort());
            return writeResult;
        } catch (RuntimeException mongoException) {
            CalveVo.noticeError(mongoException);
            throw mongoException;
        }
    }

    /**
     * Reported as "remove" after the driver returns its WriteResult.
     */
    @Trace(leaf = true)
    public WriteResult remove(DBObject o, WriteConcern concern) throws MongoException {
    	try {
            WriteResult writeResult = (WriteResult) Inspecter.callOriginal();
            instrument(CalveVo.getAgent().getTracedMethod(), "remove", getDB().getMongo().getAddress().getHost(), getDB().getMongo().getAddress().getPort());
            return writeResult;
        } catch (RuntimeException mongoException) {
            CalveVo.noticeError(mongoException);
            throw mongoException;
        }
    }

    /**
     * Gets its own "findAndModify" label, separate from find and update, even when remove is true.
     */
    @Trace(leaf = true)
    public DBObject findAndModify(DBObject query, DBObject fields, DBObject sort, boolean remove, DBObject update, boolean returnNew,
                                       boolean upsert) {
    	try {
            DBObject obj = (DBObject) Inspecter.callOriginal();
            instrument(CalveVo.getAgent().getTracedMethod(), "findAndModify", getDB().getMongo().getAddress().getHost(), getDB().getMongo().getAddress().getPort());
            return obj;
        } catch (RuntimeException mongoException) {
            CalveVo.noticeError(mongoException);
            throw mongoException;
        }
    }

    /**
     * Has no result to return, so only the report follows the driver call.
     */
    @Trace(leaf = true)
    public void createIndex(DBObject keys, DBObject options, DBEncoder encoder) {
    	try {
            Inspecter.callOriginal();
            instrument(CalveVo.getAgent().getTracedMethod(), "createIndex", getDB().getMongo().getAddress().getHost(), getDB().getMongo().getAddress().getPort());
        } catch (RuntimeException mongoException) {
            CalveVo.noticeError(mongoException);
            throw mongoException;
        }
    }
    
    /**
     * Reported as "findOne" rather than "find", so single-document lookups are counted apart from
     * cursor queries.
     */
    @Trace(leaf = true)
    public DBObject findOne(DBObject o, DBObject fields, DBObject orderBy, ReadPreference readPref) {
    	try {
            DBObject obj = (DBObject) Inspecter.callOriginal();
            instrument(CalveVo.getAgent().getTracedMethod(), "findOne", getDB().getMongo().getAddress().getHost(), getDB().getMongo().getAddress().getPort());
            return obj;
        } catch (RuntimeException mongoException) {
            CalveVo.noticeError(mongoException);
            throw mongoException;
        }
    }

    /**
     * Reported as "save" no matter whether the driver ends up inserting or updating the document.
     */
    @Trace(leaf = true)
    public WriteResult save(DBObject jo, WriteConcern concern) {
    	try {
            WriteResult obj = (WriteResult) Inspecter.callOriginal();
            instrument(CalveVo.getAgent().getTracedMethod(), "save", getDB().getMongo().getAddress().getHost(), getDB().getMongo().getAddress().getPort());
            return obj;
        } catch (RuntimeException mongoException) {
            CalveVo.noticeError(mongoException);
            throw mongoException;
        }
    }

    /**
     * Reported under "dropIndexes" for the single index name passed in.
     */
    @Trace(leaf = true)
    public void dropIndexes(String name) {
    	try {
            Inspecter.callOriginal();
            instrument(CalveVo.getAgent().getTracedMethod(), "dropIndexes", getDB().getMongo().getAddress().getHost(), getDB().getMongo().getAddress().getPort());
        } catch (RuntimeException mongoException) {
            CalveVo.noticeError(mongoException);
            throw mongoException;
        }
    }

    /**
     * Dropping the whole collection is reported as "drop", with this collection's name attached.
     */
    @Trace(leaf = true)
    public void drop() {
    	try {
            Inspecter.callOriginal();
            instrument(CalveVo.getAgent().getTracedMethod(), "drop", getDB().getMongo().getAddress().getHost(), getDB().getMongo().getAddress().getPort());
        } catch (RuntimeException mongoException) {
            CalveVo.noticeError(mongoException);
            throw mongoException;
        }
    }
    
    @Trace(leaf = true)
    public long getCount(DBObject query, DBObject fields, long limit, long skip, ReadPreference readPrefs){
    	try {
    		// The boxed Long from the driver is unboxed here, so a null result would throw a
    		// NullPointerException inside the try and be recorded as an error.
    		long result = (Long) Inspecter.callOriginal();
            instrument(CalveVo.getAgent().getTracedMethod(), "getCount", getDB().getMongo().getAddress().getHost(), getDB().getMongo().getAddress().getPort());
            return result;
        } catch (RuntimeException mongoException) {
            CalveVo.noticeError(mongoException);
            throw mongoException;
        }
    }

    /**
     * Reported as "group" once the GroupCommand returns its result document.
     */
    @Trace(leaf = true)
    public DBObject group(GroupCommand cmd, ReadPreference readPrefs){
    	try {
            DBObject result = (DBObject) Inspecter.callOriginal();
            instrument(CalveVo.getAgent().getTracedMethod(), "group", getDB().getMongo().getAddress().getHost(), getDB().getMongo().getAddress().getPort());
            return result;
        } catch (RuntimeException mongoException) {
            CalveVo.noticeError(mongoException);
            throw mongoException;
        }
    }

    /**
     * Returns the driver's raw List as is and reports the call as "distinct".
     */
    @Trace(leaf = true)
    public List distinct(String key, DBObject query, ReadPreference readPrefs){
    	try {
            List result = (List) Inspecter.callOriginal();
            instrument(CalveVo.getAgent().getTracedMethod(), "distinct", getDB().getMongo().getAddress().getHost(), getDB().getMongo().getAddress().getPort());
            return result;
        } catch (RuntimeException mongoException) {
            CalveVo.noticeError(mongoException);
            throw mongoException;
        }
    }

}
