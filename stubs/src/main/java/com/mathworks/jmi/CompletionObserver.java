// Stand-in for MATLAB's Java interface: CompletionObserver, which MATLAB calls when a command it
// evaluates for Java ends. The real one comes only with a running MATLAB.
package com.mathworks.jmi;

public interface CompletionObserver {
	void completed(int status, Object result);
}
