/*
 * Gives typed access to the stored request rows, keyed by an Integer id; getRequests returns every
 * row through ORMLite's queryForAll, with no filtering or ordering.
 */
package isi.technology.buffalotransportation.OfflineMode;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * Data Access Object Class for the RequestTable model class.
 */
public class RequestTableDAO extends BaseDaoImpl<RequestTable, Integer> {

	public RequestTableDAO(ConnectionSource cs, Class<RequestTable> clazz) throws SQLException {
	    super(cs, clazz);
	}

	public List<RequestTable> getRequests() throws SQLException{

			return queryForAll();
	}



}
