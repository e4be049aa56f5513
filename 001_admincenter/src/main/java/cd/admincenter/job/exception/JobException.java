/*
 * Signals a job-related error that carries only a code string, which is passed unchanged to the
 * base exception.
 */
package cd.admincenter.job.exception;

import cd.admincenter.exception.BaseException;

public class JobException  extends BaseException{

    private static final long serialVersionUID = -8567701722933629225L;

    public JobException(String code) {
        super(code);
    }
    
}
