/*
 * Pairs a nullable Integer id with a name, plus subdomain and domain strings that only the setters
 * fill in, so they start null.
 */
package com.welrovan.audiosoft.model;

import java.util.Objects;

public class Cliente {

    private Integer IdCliente;
    private String Cliente;
    private String SottoDominio;
    private String Dominio;

    public Cliente(Integer idCliente, String cliente) {
        this.IdCliente = idCliente;
        this.Cliente = cliente;
    }

    public Integer getIdCliente() {
        return IdCliente;
    }

    public void setIdCliente(Integer idCliente) {
        IdCliente = idCliente;
    }

    public String getCliente() {
        return Cliente;
    }

    public void setCliente(String cliente) {
        Cliente = cliente;
    }

    public String getSottoDominio() {
        return SottoDominio;
    }

    public void setSottoDominio(String sottoDominio) {
        SottoDominio = sottoDominio;
    }

    public String getDominio() {
        return Dominio;
    }

    public void setDominio(String dominio) {
        Dominio = dominio;
    }

    @Override
    public String toString() {
        return this.Cliente;
    }

    /**
     * Compares the names first, then the ids with Objects.equals, so two null ids count as equal;
     * SottoDominio and Dominio are ignored, so clients differing only there are equal. The
     * argument's name must be non-null because equals is called on it.
     */
    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;
        if (object instanceof Cliente) {
            Cliente cliente = (Cliente) object;
            if (cliente.getCliente().equals(this.Cliente)
                    && Objects.equals(cliente.getIdCliente(), this.IdCliente)) {
                sameSame = true;
            }
        }
        return sameSame;
    }
}
