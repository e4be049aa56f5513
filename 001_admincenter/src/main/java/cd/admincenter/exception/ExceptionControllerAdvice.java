/*
 * Turns exceptions thrown by controllers into JSON error bodies with an HTTP status picked per
 * exception type. Each handler collects ErrorMessage entries and wraps them in one ErrorResponse.
 * Most entries go through getErrorResponse, which resolves a message code to text via the injected
 * MessageSource. Validation handlers use each error's default message as that code and attach the
 * field name. Body-parsing failures also get a detail string from getFormatedErrorMsg. Spring
 * picks the most specific matching handler, so the Exception handler only gets types no other
 * handler covers.
 */
package cd.admincenter.exception;

import cd.admincenter.authentication.exception.AuthenticationException;
import cd.admincenter.authentication.exception.UnsendEmailValidAuthenticationException;
import cd.admincenter.model.ErrorMessage;
import cd.admincenter.model.ErrorResponse;
import cd.admincenter.pckg.exception.PackageException;

import com.fasterxml.jackson.databind.exc.InvalidFormatException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.data.mapping.PropertyReferenceException;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.validation.beanvalidation.SpringValidatorAdapter;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

@SuppressWarnings("deprecation")
@ControllerAdvice
public class ExceptionControllerAdvice extends ResponseEntityExceptionHandler {

	final static Logger log = LogManager.getLogger(ExceptionControllerAdvice.class);

	/**
	 * Resolves message codes to display text; every lookup in this class goes through it.
	 */
	@Autowired
	private MessageSource messageSource;

	/**
	 * Returns 500 for any exception no more specific handler matches, and logs it with its stack
	 * trace.
	 */
	@ExceptionHandler(Exception.class)
	public final ResponseEntity<Object> handleAllExceptions(Exception ex, WebRequest request) {
		ArrayList<ErrorMessage> errorMessages = new ArrayList<>();
		// Only the direct cause is checked, so a BaseException wrapped one level deep keeps its
		// own code; anything else gets the generic code.
		if (ex.getCause() instanceof BaseException) {
			BaseException exp = (BaseException) ex.getCause();
			errorMessages.add(getErrorResponse(exp.getCode(), null));
		} else {
			errorMessages.add(getErrorResponse("ACBV001E", null));
		}
		log.error("Error", ex);
		return new ResponseEntity<>(new ErrorResponse(errorMessages), HttpStatus.INTERNAL_SERVER_ERROR);
	}

	/**
	 * Returns 400 with the exception's own code; its message text is passed in the field slot of
	 * the ErrorMessage.
	 */
	@ExceptionHandler(BaseException.class)
	public final ResponseEntity<Object> handleUserNotFoundException(BaseException ex, WebRequest request) {
		ArrayList<ErrorMessage> errorMessages = new ArrayList<>();
		errorMessages.add(getErrorResponse(ex.getCode(), ex.getMessage()));
		return new ResponseEntity<>(new ErrorResponse(errorMessages), HttpStatus.BAD_REQUEST);
	}

	/**
	 * An unknown property reference, such as a bad sort field, is answered with 404 and a fixed
	 * code.
	 */
	@ExceptionHandler(PropertyReferenceException.class)
	public final ResponseEntity<Object> handleMethodFileNotFound(PropertyReferenceException ex, WebRequest request) {
		ArrayList<ErrorMessage> errorMessages = new ArrayList<>();
		errorMessages.add(getErrorResponse("ACBV014E", null));
		return new ResponseEntity<>(new ErrorResponse(errorMessages), HttpStatus.NOT_FOUND);
	}

	/**
	 * The default message of each field error and global error is used as a message code, so the
	 * returned text comes from the MessageSource rather than from the validator.
	 */
	@Override
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	protected ResponseEntity<Object> handleMethodArgumentNotValid(MethodArgumentNotValidException ex,
			HttpHeaders headers, HttpStatus status, WebRequest request) {
		ArrayList<ErrorMessage> errorMessages = new ArrayList<>();
		for (FieldError fieldError : ex.getBindingResult().getFieldErrors()) {
			errorMessages.add(getErrorResponse(fieldError.getDefaultMessage(), fieldError.getField()));
		}
		for (ObjectError error : ex.getBindingResult().getGlobalErrors()) {
			String fieldAttribute = null;
			// If several arguments are SpringValidatorAdapter instances, the last one's toString
			// becomes the field value; with none, the field stays null.
			for (Object arg : error.getArguments()) {
				if (arg instanceof SpringValidatorAdapter) {
					fieldAttribute = arg.toString();
				}
			}
			errorMessages.add(getErrorResponse(error.getDefaultMessage(), fieldAttribute));
		}

		return new ResponseEntity<>(new ErrorResponse(errorMessages), HttpStatus.BAD_REQUEST);
	}

	/**
	 * Handles binding failures of request parameters and model attributes the same way as body
	 * validation, except when the cause is a number parse error.
	 */
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	protected ResponseEntity<Object> handleBindException(BindException ex, HttpHeaders headers, HttpStatus status,
			WebRequest request) {
		ArrayList<ErrorMessage> errorMessages = new ArrayList<>();

		for (FieldError fieldError : ex.getBindingResult().getFieldErrors()) {
			// The cause belongs to the whole BindException, so when it is a NumberFormatException
			// every field error gets the ACBV030E text, then ": ", then its default message, and
			// that combined text is passed to getErrorResponse as the code.
			if (ex.getCause() instanceof NumberFormatException) {
				StringBuilder message = new StringBuilder();
				message.append(messageSource.getMessage("ACBV030E", null, null, null));
				message.append(": ").append(fieldError.getDefaultMessage());
				errorMessages.add(getErrorResponse(message.toString(), fieldError.getField()));
				continue;
			}
			errorMessages.add(getErrorResponse(fieldError.getDefaultMessage(), fieldError.getField()));
		}
		for (ObjectError error : ex.getBindingResult().getGlobalErrors()) {
			String fieldAttribute = null;
			for (Object arg : error.getArguments()) {
				if (arg instanceof SpringValidatorAdapter) {
					fieldAttribute = arg.toString();
				}
			}
			errorMessages.add(getErrorResponse(error.getDefaultMessage(), fieldAttribute));
		}

		return new ResponseEntity<>(new ErrorResponse(errorMessages), HttpStatus.BAD_REQUEST);
	}

	
	/**
	 * handle ConstraintViolationExceptionMessages for RequestParam and
	 * PathVariable
	 */
	@ExceptionHandler
	@ResponseBody
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	public ResponseEntity<Object> handleConstraintViolationException(ConstraintViolationException exception) {
		ArrayList<ErrorMessage> errorMessages = new ArrayList<>();
		String field = null;
		for (ConstraintViolation<?> fieldError : exception.getConstraintViolations()) {
			// The field is the last node of the property path; for a path create.arg0.name the
			// nodes are create, arg0 and name, so the field is "name".
			for (Path.Node node : fieldError.getPropertyPath()) {
				field = node.getName();
			}
			errorMessages.add(getErrorResponse(fieldError.getMessage(), field));
		}
		return new ResponseEntity<>(new ErrorResponse(errorMessages), HttpStatus.BAD_REQUEST);
	}

	/**
	 * Builds the text directly with a null code, so the MessageSource is not used; parameter id of
	 * type Long given abc yields "'id' should be a valid 'Long' and 'abc' isn't".
	 */
	@ExceptionHandler(MethodArgumentTypeMismatchException.class)
	public ResponseEntity<Object> handleTypeMismatch(MethodArgumentTypeMismatchException ex) {

		ArrayList<ErrorMessage> errorMessages = new ArrayList<>();

		String name = ex.getName();
		String type = ex.getRequiredType().getSimpleName();
		Object value = ex.getValue();
		String message = String.format("'%s' should be a valid '%s' and '%s' isn't", name, type, value);

		errorMessages.add(new ErrorMessage(null, message, name));

		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.setContentType(MediaType.APPLICATION_JSON);

		return new ResponseEntity<>(new ErrorResponse(errorMessages), responseHeaders, HttpStatus.BAD_REQUEST);
	}

	/**
	 * The message is the ACBV029E text, then ": ", then the detail from getFormatedErrorMsg; when
	 * no detail can be built, the text ends with ": ".
	 */
	@Override
	protected ResponseEntity<Object> handleHttpMessageNotReadable(HttpMessageNotReadableException ex,
			HttpHeaders headers, HttpStatus status, WebRequest request) {

		ArrayList<ErrorMessage> errorMessages = new ArrayList<>();
		StringBuilder message = new StringBuilder();
		message.append(messageSource.getMessage("ACBV029E", null, null, null));
		message.append(": ").append(getFormatedErrorMsg(ex.getMostSpecificCause()));
		errorMessages.add(new ErrorMessage("ACBV029E", message.toString(), null));
		return new ResponseEntity<>(new ErrorResponse(errorMessages), HttpStatus.BAD_REQUEST);
	}

	@ExceptionHandler(PackageException.class)
	public final ResponseEntity<Object> handleAllPackagesExceptions(PackageException ex, WebRequest request) {
		List<ErrorMessage> errorMessages = new ArrayList<>();
		errorMessages.add(getErrorResponse(ex.getCode(), ex.getMessage()));
		return new ResponseEntity<>(new ErrorResponse(errorMessages), HttpStatus.BAD_REQUEST);
	}

	/**
	 * Returns a null message when the code is null or empty; otherwise the lookup is done with no
	 * arguments, no default message and no locale.
	 */
	public ErrorMessage getErrorResponse(String code, String field) {

		String message = null;
		if (code != null && code.length() > 0) {
			message = messageSource.getMessage(code, null, null, null);
		}
		return new ErrorMessage(code, message, field);
	}

	/**
	 * When a number of attempts is set, its string form goes in the field slot; otherwise the
	 * exception message does, and the error is logged either way.
	 */
	@ExceptionHandler(AuthenticationException.class)
	public final ResponseEntity<Object> handleAllAuthenticationExceptions(AuthenticationException ex, WebRequest request) {
		List<ErrorMessage> errorMessages = new ArrayList<>();

		if(ex.getAttempts()!=null) {
			errorMessages.add(getErrorResponse(ex.getCode(), ex.getAttempts().toString()));
		}else {
			errorMessages.add(getErrorResponse(ex.getCode(), ex.getMessage()));
		}
		log.error(ex);
		return new ResponseEntity<>(new ErrorResponse(errorMessages), HttpStatus.BAD_REQUEST);
	}
	
	/**
	 * This authentication case is answered with 503 instead of 400.
	 */
	@ExceptionHandler(UnsendEmailValidAuthenticationException.class)
	public final ResponseEntity<Object> handleAllAuthenticationExceptions(UnsendEmailValidAuthenticationException ex, WebRequest request) {
		List<ErrorMessage> errorMessages = new ArrayList<>();
		errorMessages.add(getErrorResponse(ex.getCode(), ex.getMessage()));
		return new ResponseEntity<>(new ErrorResponse(errorMessages), HttpStatus.SERVICE_UNAVAILABLE);
	}
	
	/**
	 * Builds a detail only for Jackson InvalidFormatException with a non-empty path; every other
	 * case returns an empty string.
	 */
	public String getFormatedErrorMsg(Throwable error) {
		StringBuilder errorMsg = new StringBuilder();
		if (error instanceof InvalidFormatException) {
			InvalidFormatException invalidFE = (InvalidFormatException) error;
			// Captures the first double-quoted text in the first path reference's toString, such
			// as status from Plan["status"]; a bad value abc then gives " Cannot deserialize value
			// is abc of status attribute ".
			Pattern pattern = Pattern.compile("\"(.*?)\"");
			Matcher matcher = (invalidFE.getPath() != null && !CollectionUtils.isEmpty(invalidFE.getPath())) ? pattern.matcher(invalidFE.getPath().get(0).toString()) :null;
			
			if (matcher!=null && matcher.find()) {
				errorMsg.append(" Cannot deserialize value is ").append(invalidFE.getValue())
				.append(" of ").append(matcher.group(1)).append(" attribute ");
			}
		}
		return errorMsg.toString();
	}

}
