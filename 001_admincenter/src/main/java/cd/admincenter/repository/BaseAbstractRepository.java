package cd.admincenter.repository;

import java.io.Serializable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * Base reporsitory interface to be extended by other repositories.
 *
 * @param <T>  the type of Model which will extend this interface.
 * @param <ID> the type which used as an id in the Model T
 */
@NoRepositoryBean
public interface BaseAbstractRepository<T, ID extends Serializable> extends JpaRepository<T, ID>,
		JpaSpecificationExecutor<T> {
}
