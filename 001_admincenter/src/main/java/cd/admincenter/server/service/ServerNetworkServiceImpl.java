/*
 * Resolves server addresses through DNS and matches them to stored servers by host and port.
 * getServersViaInetDualHostCheck does a forward lookup and then a lookup of the resulting IP.
 * getServerEntity caches that result per address and picks an active match, then a deleted one,
 * then a new entity. Static helpers find the web host name, first from an installation properties
 * file and then from the local host, caching the answer.
 */
package cd.admincenter.server.service;

import cd.admincenter.server.entity.ServerEntity;
import cd.admincenter.server.repository.ServerRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.FileSystems;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.WeakHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class ServerNetworkServiceImpl {
	private static final Logger logger = LogManager.getLogger(ServerNetworkServiceImpl.class);
	/**
	 * Shared by all instances. Each read and write locks the map itself, and an entry can drop out
	 * once its key string has no other strong reference.
	 */
	private static WeakHashMap<String, Map<String, String>> inetMapCache = new WeakHashMap<>();
	@Autowired
	private ServerRepository serverRepository;

	/**
	 * Returns an active stored server for the address and port, or else a deleted one marked
	 * active in memory only, or else a new entity carrying the resolved host name.
	 */
	public ServerEntity getServerEntity(String serverAddress, Integer port) {
		// The cache is read before the argument check, so a blank address or null port still
		// returns a new entity with any cached host name.
		Map<String, String> dualHostMap = getFromCache(serverAddress);
		if (StringUtils.hasLength(serverAddress) && port != null) {
			// A missing or empty cache entry triggers both DNS lookups, and the result is stored
			// even when resolution failed.
			if (CollectionUtils.isEmpty(dualHostMap)) {
				dualHostMap = getServersViaInetDualHostCheck(serverAddress);
				storeToCache(serverAddress,dualHostMap);
			}
			List<ServerEntity> servers = serverRepository.serverListByHostAndPort(dualHostMap.get("hostname"), port,
					null);
			if (!CollectionUtils.isEmpty(servers)) {
				Optional<ServerEntity> serverEntityOpt = Optional.empty();
				// Check if non-deleted servers exists
				serverEntityOpt = servers.stream().filter(server -> server.getLogicallyDeleted().intValue() == 0)
						.findAny();
				if (serverEntityOpt.isPresent()) {
					return serverEntityOpt.get();
				}
				// check if deleted servers exists
				serverEntityOpt = servers.stream().filter(server -> server.getLogicallyDeleted().intValue() == 1)
						.findAny();
				if (serverEntityOpt.isPresent()) {
					serverEntityOpt.get().setLogicallyDeleted(0);
					return serverEntityOpt.get();
				}

			}
		}
		ServerEntity serverEntity = new ServerEntity();
		if (!CollectionUtils.isEmpty(dualHostMap))
			serverEntity.setDualHostName(dualHostMap.get("hostname"));
		return serverEntity;
	}

	private Map<String, String> getFromCache(String serverAddress) {
		synchronized (inetMapCache) {
			return inetMapCache.get(serverAddress);
		}
		
	}

	private void storeToCache(String serverAddress, Map<String, String> dualHostMap) {
		synchronized (inetMapCache) {
			inetMapCache.put(serverAddress, dualHostMap);
		}
		
	}

	public Map<String, String> getServersViaInetDualHostCheck(String hostName) {
		Map<String, String> hostDetailsByUserInput = getServerAddress(hostName);
		// resolve again from the IP address to get the host name it maps back to
		return getServerAddress(hostDetailsByUserInput.get("ipAddress"));
	}

	public List<ServerEntity> getExistingServersViaInet(String hostName, Integer port, Integer logicallyDeleted) {
		if (!isNumeric(hostName)) {
			Map<String, String> serverAddrMap = getServersViaInetDualHostCheck(hostName);
			hostName = StringUtils.hasLength(serverAddrMap.get("hostname")) ? serverAddrMap.get("hostname") : hostName;
		}
		return serverRepository.serverListByHostAndPort(hostName, port, logicallyDeleted);

	}

	/**
	 * Always returns both keys, which are null until filled. getHostName may itself do a reverse
	 * lookup. An unknown host puts the input in both entries instead of throwing.
	 */
	public Map<String, String> getServerAddress(String serverAddress) {
		Map<String, String> serverAddrMap = new HashMap<>();
		serverAddrMap.put("hostname", null);
		serverAddrMap.put("ipAddress", null);
		try {
			InetAddress addr = InetAddress.getByName(serverAddress);
			if (StringUtils.hasLength(addr.getHostName())) {
				serverAddrMap.put("hostname", addr.getHostName());
			}
			if (StringUtils.hasLength(addr.getHostAddress())) {
				serverAddrMap.put("ipAddress", addr.getHostAddress());
			}
		} catch (UnknownHostException e) {
			serverAddrMap.put("hostname", serverAddress);
			serverAddrMap.put("ipAddress", serverAddress);
			logger.error("Error in ServerNetworkService "+ e);
		}
		return serverAddrMap;
	}

	/**
	 * Long.parseLong throws NumberFormatException for null, empty, decimal or out-of-range text,
	 * so all of these return false.
	 */
	public static boolean isNumeric(String str) {
		try {
			Long.parseLong(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Set once by getWebHostName and never cleared, so later changes to the config or network are
	 * not seen.
	 */
	static String cacheHostName;

	/**
	 * The order is the cached value, then CCENTER_WEB_START_HOSTNAME from the config, then the
	 * local host IP, then "localhost". The fallbacks run only when the file loads but lacks the
	 * key; a file that can't be opened propagates IOException.
	 */
	public static String getWebHostName() throws IOException {
		if (cacheHostName != null)
			return cacheHostName;
		String ipAddress = fetchFromInstallConfig();
		if (ipAddress == null) {
			if (StringUtils.hasLength(InetAddress.getLocalHost().getHostAddress())) {
				ipAddress = InetAddress.getLocalHost().getHostAddress();
			} else {
				ipAddress = "localhost";
			}
		}
		cacheHostName = ipAddress;
		return ipAddress;

	}

	/**
	 * The path is the working directory's parent conf folder. The method returns null only when
	 * the working directory is missing or the key is empty.
	 */
	public static String fetchFromInstallConfig() throws IOException {
		File file = new File(System.getProperty("user.dir"));
		if (!file.exists())
			return null;
		String filePath = file.getAbsolutePath() + FileSystems.getDefault().getSeparator()
				+ "../conf/InstallationInfo.properties";
		String hostname = null;
		if (StringUtils.hasLength(filePath)) {
			Properties props = new Properties();
			props.load(new FileInputStream(filePath));
			hostname = props.getProperty("CCENTER_WEB_START_HOSTNAME");
			if (StringUtils.hasLength(hostname))
				return hostname;
		}
		return null;
	}

}
