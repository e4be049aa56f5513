/*
 * Debug helpers that print JDBC metadata and result sets to standard output in tab-separated form,
 * plus close and trim helpers that tolerate null. The metadata methods get a ResultSet from
 * DatabaseMetaData, pass it to dump(ResultSet) and then close it. dump(PreparedStatement) goes
 * through dump(ParameterMetaData).
 */
package com.obbenor.component.common.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Utility for system and manual testing.
 */
public final class JdbcUtil {
	private JdbcUtil(){}
	/**
	 * Passing null for catalog, schema pattern, table pattern and types puts no restriction on
	 * getTables, so every table the driver reports is printed.
	 */
	public static void findTableName(Connection connection)throws SQLException{		
		DatabaseMetaData meta = connection.getMetaData();

		ResultSet rs =null;
		try{ 
				rs = meta.getTables( null, null, null, null);
		        dump(rs);
		} finally {
				if (rs != null)
					rs.close();
		}		             		
	}

	public static void dumpTypes(Connection connection)throws SQLException 
	{ 				
        DatabaseMetaData meta = connection.getMetaData();
        
        ResultSet rs =null;
		try{ 
			rs = meta.getTypeInfo();  	
			dump(rs);
	        }
	    finally
	        {
	        	if (rs != null)
	        		rs.close();
	        }
		
		// These calls use the DatabaseMetaData, not the ResultSet, so they still work after the
		// type-info ResultSet is closed.
		System.out.println("meta.getDatabaseMajorVersion();" + meta.getDatabaseMajorVersion());  
		System.out.println("meta.getDatabaseMinorVersion();" +meta.getDatabaseMinorVersion());  
		System.out.println("meta.getDriverMajorVersion();" + meta.getDriverMajorVersion());  
		System.out.println("meta.getDriverMinorVersion();" + meta.getDriverMinorVersion());  
		System.out.println("meta.getJDBCMajorVersion();" + meta.getJDBCMajorVersion());  
		System.out.println("meta.getJDBCMinorVersion();" + meta.getJDBCMinorVersion());  		
	}


	/**
	 * Consumes the ResultSet by advancing it to the end, so it cannot be read again afterwards.
	 * The return value is always "".
	 */
	public static String dump(ResultSet rs) throws SQLException
	{ 				
		System.out.println( "ResultSet begin");   

		int n = rs.getMetaData().getColumnCount();

		int lastLen =0;
		int i=0;
		for( i=1; i<=n; i++)
		{
			// The tab count depends on the previous cell's width: after a name shorter than 8
			// characters two tabs are printed, otherwise one. After "ID" two tabs follow, after
			// "TABLE_NAME" one.
			if(i != 1 )
				System.out.print((lastLen < 8 ? "\t\t" : "\t"));
			String cn = rs.getMetaData().getColumnName(i);			
			System.out.print( cn );
			lastLen = cn.length(); 
		}
		System.out.println( );	
		lastLen =0;
		while( rs.next() )
		{
			for( i=1; i<=n; i++)
			{
				if( i != 1 )
					System.out.print((lastLen < 8 ? "\t\t" : "\t"));

				// A SQL NULL prints as "null" in quotes and counts as 4 characters when choosing
				// the next gap.
				String out = rs.getString(i);
				
				System.out.print("\"" + out + "\"");
				
				lastLen = (out == null) ? 4 : out.length(); 
			}
			System.out.println();
		}	

		System.out.println("ResultSet done");  
		return "";
	}

	public static void dump(PreparedStatement pstmt) throws SQLException{
		ParameterMetaData pmd = pstmt.getParameterMetaData();
		dump(pmd);
	}

	public static void dump(ResultSetMetaData rsmd)throws SQLException
	{
		System.out.println("ResultSetMetaData:");  
		System.out.print("columnNoNulls:\t");  
		// The constant values are printed first, so the numbers in the isNullable column can be
		// matched against them.
		System.out.println(ResultSetMetaData.columnNoNulls);
		System.out.print("columnNullable:\t");  
		System.out.println(ResultSetMetaData.columnNullable);
		System.out.print("columnNullableUnknown:\t");  
		System.out.println(ResultSetMetaData.columnNullableUnknown);

		int n = rsmd.getColumnCount();
		System.out.println(n +" columns");

		System.out.print("Catalog\t");  
		System.out.print("Table\t");  
		System.out.print("Column\t");  			
		System.out.print("Class Name\t");  			
		System.out.print("Display Size\t");  			
		System.out.print("Column Lable\t");  			  
		System.out.print("Column Type\t");  			
		System.out.print("Column Type Name\t");  		
		System.out.print("isAutoIncrement\t");  			
		System.out.print("isCaseSensitive\t");  					
		System.out.println("isNullable");  			
		// JDBC columns are numbered from 1, so the loop runs from 1 to n inclusive.
		for(int i = 1 ; i <= n ; i++)
		{ 
			System.out.print(rsmd.getCatalogName(i) +"\t");
			System.out.print(rsmd.getTableName(i) +"\t");
			System.out.print(rsmd.getColumnName(i) +"\t");
			System.out.print(rsmd.getColumnClassName(i) +"\t");
			System.out.print(rsmd.getColumnDisplaySize(i)+"\t");			
			System.out.print(rsmd.getColumnLabel(i)+"\t");			
			System.out.print(rsmd.getColumnType(i)+"\t");				
			System.out.print(rsmd.getColumnTypeName(i)+"\t");			  	  		
			System.out.print(rsmd.isAutoIncrement(i)+"\t");			 	  		
			System.out.print(rsmd.isCaseSensitive(i)+"\t");			 	  					
			System.out.println(rsmd.isNullable(i));			 	  		    	  		    	  		    	  		
		}
	}

	public static void dump(ParameterMetaData pmd)throws SQLException
	{
		System.out.println("ParamterMetaData:");  		
		System.out.print("parameterModeIn:\t");  	
		System.out.println(ParameterMetaData.parameterModeIn);  	
		System.out.print("parameterModeInOut:\t");  	
		System.out.println(ParameterMetaData.parameterModeInOut);  	
		System.out.print("parameterModeOut:\t");  	
		System.out.println(ParameterMetaData.parameterModeOut);  	
		System.out.print("parameterModeUnknown:\t");  	
		System.out.println(ParameterMetaData.parameterModeUnknown);  		

		System.out.print("parameterNoNulls:\t");  	
		System.out.println(ParameterMetaData.parameterNoNulls);  	  
		System.out.print("parameterNullable:\t");  	
		System.out.println(ParameterMetaData.parameterNullable);  	  
		System.out.print("parameterNullableUnknown:\t");  	
		System.out.println(ParameterMetaData.parameterNullableUnknown);  	  	

		System.out.print("ParameterClassName\t");  			
		System.out.print("ParameterMode\t");  			  
		System.out.print("ParameterType\t");  			  
		System.out.print("ParameterTypeName\t");  		  
		System.out.print("isNullable\t");  			  					
		System.out.println("isSigned\t");  			  		
		// Parameters are numbered from 1 as well. Drivers that do not support parameter metadata
		// may throw SQLException from these calls.
		int n = pmd.getParameterCount();
		for(int i = 1 ; i <= n ; i++)
		{ 
			System.out.print(pmd.getParameterClassName(i) +"\t");
			System.out.print(pmd.getParameterMode(i)+"\t");			
			System.out.print(pmd.getParameterType(i)+"\t");				
			System.out.print(pmd.getParameterTypeName(i)+"\t");			  	  		
			System.out.print(pmd.isNullable(i)+"\t");			 	  		
			System.out.println(pmd.isSigned(i));			 	  		
		}
	}

	/**
	 * Allows a null argument and ignores any SQLException from close, so it can be used in cleanup
	 * code without a try block of its own.
	 */
	public static void quietClose(ResultSet rs){
		if (rs!=null){
			try{
				rs.close();
			}
			catch(SQLException ignore){}
		}
	}
	public static void quietClose(Statement stmt){
		if (stmt!=null){
			try{
				stmt.close();
			}
			catch(SQLException ignore){}
		}		
	}

	public static void quietClose(Connection con){
		if (con!=null){
			try{
				con.close();
			}
			catch(SQLException ignore){}
		}
	}

	/**
	 * Prints catalogs, schemas, the tables matching the given patterns and the matching columns,
	 * then the statement's parameter metadata. Each ResultSet is dumped and then closed before the
	 * next lookup reuses the variable.
	 */
	public void getColumnType(PreparedStatement pstmt,
			String catalog,
			String schema,
			String table,
			String col
	) throws SQLException{		
		ResultSet rs = null;
		DatabaseMetaData dbMeta = pstmt.getConnection().getMetaData();
		try{
			System.out.println("Catalogs:");
			rs = dbMeta.getCatalogs();
			dump(rs);			
			quietClose(rs);

			System.out.println("Schemas:");
			rs = dbMeta.getSchemas();
			dump(rs);
			quietClose(rs);

			System.out.println("Tables:");
			rs = dbMeta.getTables(
					catalog,
					schema,
					table,
					null //types
			);
			dump(rs);
			quietClose(rs);
			
			System.out.println("Columns:");
			rs = dbMeta.getColumns(
					catalog,
					schema,
					table,
					col
			);
			dump(rs);
			quietClose(rs);

		}
		catch(SQLException ex){
			// Rethrows unchanged, so the caller sees the original SQLException.
			throw ex;
		}		

		System.out.println("Parameters:");
		dump(pstmt);			
	}

	public static String safeTrim(String s){
		// Maps null to "", so callers never receive null.
		return s==null?"":s.trim();
	}
}
