package br.com.quaneto.app.quaneto.entid.usuario;

import br.com.quaneto.app.quaneto.config.cfirebase.ConfiguracaoFirebase;

import java.util.Date;

//usuario guardado em usuarios/<id> no banco de dados
public class Usuario {

    private String id, nome, email;
    //a senha fica apenas no Firebase Auth, nunca no banco de dados
    private transient String senha;
    private Date nascimento;

    //usado pelo Firebase ao ler o registro
    public Usuario() {
    }

    public Usuario(String id, String nome, String email, String senha, Date nascimento) {
        this.id = id;
        this.nome = nome;
        this.email = email;
        this.senha = senha;
        this.nascimento = nascimento;
    }

    public void salvar() {
        ConfiguracaoFirebase.getDatabaseReference().child("usuarios").child(id).setValue(this);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public String getSenha() {
        return senha;
    }
}
